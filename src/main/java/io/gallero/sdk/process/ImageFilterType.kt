package io.gallero.sdk.process

import kotlin.Deprecated
import android.util.SparseArray

/**
 * Codes are not contiguous and not in declaration order, e.g. PURE_GRAYSCALE is 21, and codes 5 to
 * 10 and 12 are unused.
 */
@Deprecated("")
enum class ImageFilterType(val code: Int,
                           val filterName: String) {

    /**
     * Represents no filter.
     */
    NONE (0, "none"),
    /**
     * Represents color enhancement filter; improves brightness, white balance and shadow removal.
     */
    COLOR_ENHANCED (1, "color_enhanced"),
    /**
     * Represents a grayscale filter.
     */
    GRAYSCALE (2, "grayscale"),
    /**
     * Represents a pure grayscale filter, an alternative to {@link GRAYSCALE} with added contrast,
      * white balance and more.
     */
    PURE_GRAYSCALE (21, "pure_grayscale"),
    /**
     * Represents the binarized filter.
     */
    BINARIZED (3, "binarized"),
    /**
     * Represents a color document filter; improves brightness, removes shadows, saturates the image.
     */
    COLOR_DOCUMENT (4, "color_document"),
    /**
     * Represents a pure binarized filter. Unlike {@link BINARIZED} this filter introduces as little noise as possible.
     */
    PURE_BINARIZED (11, "pure_binarized"),
    /**
     * Represents an improved background cleaning filter.
     */
    BACKGROUND_CLEAN (13, "background_clean"),
    /**
     * Represents the black and white filter, which works better with night colored images.
     */
    BLACK_AND_WHITE (14, "black_and_white"),
    /**
     * Represents the Otsu Binarization algorithm, where global thresholding is performed.
     */    OTSU_BINARIZATION (15, "otsu_binarization"),
    /**
     * Represents deep learning binarization algorithm. General filter that has shown the best potential for document binarization in almost all cases.
     */
    DEEP_BINARIZATION (16, "deep_binarization"),
    /**
     * Represents edge highlight filter, which concentrates on highlighting the edges of items.
     */
    EDGE_HIGHLIGHT (17, "edge_highlight"),
    /**
     * Represents optimized binarization algorithm for document, handwriting or drawings
     *  in low light, enhancing: noise, texture patterns, shadows, background illumination differences
     */
    LOW_LIGHT_BINARIZATION (18, "low_light_binarization"),
    /**
     * Represents optimized binarization algorithm for document, with preservation of small details.
     */
    LOW_LIGHT_BINARIZATION_2 (19, "low_light_binarization_2"),
    /**
     * Represents a sensitive binarization optimized to find peaks of slight touchs of pencil on whitish paper.
     */
    SENSITIVE_BINARIZATION (20, "sensitive_binarization");


    companion object {

        /**
         * SENSITIVE_BINARIZATION and BLACK_AND_WHITE are not in this list, so callers checking
         * membership treat them as non-binarization filters.
         */
        @JvmStatic
        fun getBinarizationFilters() = listOf(
                BINARIZED,
                DEEP_BINARIZATION,
                PURE_BINARIZED,
                LOW_LIGHT_BINARIZATION,
                LOW_LIGHT_BINARIZATION_2,
                OTSU_BINARIZATION)

        /**
         * Lookup is by numeric code, not ordinal, because the codes are sparse and persisted
         * values must survive reordering.
         */
        private val code2Type = SparseArray<ImageFilterType>()

        init {
            // A duplicate code would silently overwrite the earlier entry, so codes must stay
            // unique.
            values().forEach { code2Type.put(it.code, it) }
        }

        @JvmStatic
        fun getByCode(code: Int): ImageFilterType {
            // An unknown code throws rather than falling back to NONE.
            return code2Type.get(code)
                    ?: throw IllegalStateException("No Optimization type for code: $code")
        }
    }

}
