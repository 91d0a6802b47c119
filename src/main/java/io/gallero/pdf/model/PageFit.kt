/*
 * Fit modes stored in JSON by constant name; fromJson throws on unknown names.
 */
package io.gallero.pdf.model

enum class PageFit {
    FIT_IN, FILL_IN, STRETCH, NONE;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
