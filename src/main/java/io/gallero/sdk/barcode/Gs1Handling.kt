/*
 * toJson writes the constant name; fromJson restores it with valueOf and throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.barcode

/** How GS1 data in a barcode is handled: parsed only, validated and/or decoded (structure only or full). */
enum class Gs1Handling {
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): Gs1Handling = valueOf(json)
    }
}
