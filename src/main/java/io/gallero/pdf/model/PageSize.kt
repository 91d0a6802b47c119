/*
 * Preset page sizes plus CUSTOM, stored in JSON by constant name; fromJson throws on unknown
 * names.
 */
package io.gallero.pdf.model

enum class PageSize {
    LETTER, LEGAL, A3, A4, A5, B4, B5, EXECUTIVE, US4x6, US4x8, US5x7, COMM10, CUSTOM;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
