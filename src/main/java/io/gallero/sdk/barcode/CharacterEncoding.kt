/*
 * Labels the encoding of a byte range. fromJson uses valueOf, which is case-sensitive and throws
 * IllegalArgumentException for unknown names.
 */
package io.gallero.sdk.barcode

/** The character encoding of a range of a barcode's raw bytes. */
enum class CharacterEncoding {
    UNKNOWN,
    CP_437,
    ISO_8859_1,
    ISO_8859_2,
    ISO_8859_5,
    ISO_8859_15,
    WINDOWS_1250,
    WINDOWS_1251,
    WINDOWS_1252,
    SHIFT_JIS,
    GB_18030,
    BIG_5,
    EUC_KR,
    UTF_8,
    UTF_16_BE,
    ASCII;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CharacterEncoding = valueOf(json)
    }
}
