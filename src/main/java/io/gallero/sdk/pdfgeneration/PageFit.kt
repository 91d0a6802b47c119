package io.gallero.sdk.pdfgeneration

/**
 * How an image should be fitted into the PDF page.
 */
enum class PageFit {
    /** Try to fit the image or PDF page into the page intersection (preserve desired DPI), but maintain the aspect ratio. Need not necessarily fill up the whole page. */
    FIT_IN,

    /** Try to fill the PDF page (preserve desired DPI) and crop overlapping image parts if necessary (maintain the part you need). */
    FILL_IN,

    /** Scale the image or PDF page to fill the page intersection area while not considering the image aspect ratio. */
    STRETCH,

    /** Use the image or PDF page at its current size. */
    NONE;

    /**
     * The JSON form is the constant name, such as "FIT_IN", so renaming a constant breaks stored
     * JSON.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PageFit.valueOf(json)
    }
}
