/*
 * Orientation options stored in JSON by constant name; fromJson throws on unknown names.
 */
package io.gallero.pdf.model

enum class PageDirection {
    PORTRAIT, LANDSCAPE, AUTO;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
