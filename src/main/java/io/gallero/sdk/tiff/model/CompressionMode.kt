/*
 * TIFF compression modes, written to JSON as the exact constant name; fromJson expects that name
 * and throws otherwise.
 */
package io.gallero.sdk.tiff.model

enum class CompressionMode {
    NONE,
    CCITTRLE,
    CCITT_T4,
    CCITT_T6,
    LZW,
    JPEG,
    CCITTRLEW,
    PACKBITS,
    DEFLATE,
    ADOBE_DEFLATE;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CompressionMode.valueOf(json)
    }
}
