/*
 * fromJson uses valueOf, which throws IllegalArgumentException for any string that is not exactly
 * one of these names.
 */
package io.gallero.page

/** Where a page's original image came from. */
enum class PageImageSource {
    UNDEFINED,
    CAMERA,
    IMPORTED;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): PageImageSource = valueOf(json)
    }
}
