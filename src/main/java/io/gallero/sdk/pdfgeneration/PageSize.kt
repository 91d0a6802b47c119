package io.gallero.sdk.pdfgeneration

/**
 * An enumeration of usual pdf page sizes.
 */
enum class PageSize {
    LETTER,
    LEGAL,
    A3,
    A4,
    A5,
    B4,
    B5,
    EXECUTIVE,
    US4x6,
    US4x8,
    US5x7,
    COMM10,
    CUSTOM;

    /**
     * The JSON form is the constant name, for example "US4x6" with its mixed case, which fromJson
     * must match exactly.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PageSize.valueOf(json)
    }
}
