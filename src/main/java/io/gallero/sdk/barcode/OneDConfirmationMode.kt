/*
 * Lists four 1D confirmation levels, written to and read from JSON by exact constant name; unknown
 * names throw.
 */
package io.gallero.sdk.barcode

/** 1D Symbology Confirmation Mode */
enum class OneDConfirmationMode {
    NONE,
    MINIMAL,
    MODERATE,
    THOROUGH;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): OneDConfirmationMode {
            return valueOf(json)
        }
    }
}
