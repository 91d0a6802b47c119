/*
 * Two encoding formats, written to and read from JSON as their exact constant name.
 */
package io.gallero.sdk.image

enum class EncodingFormat {
    JPEG,
    PNG;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): EncodingFormat =
            EncodingFormat.valueOf(json)
    }
}
