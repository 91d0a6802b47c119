/*
 * Declares shared names for page storage: one image type per stored file with its file name, and
 * the directory names for pages, including two legacy ones.
 */
package io.gallero.sdk.persistence.page

interface PageStorage {

    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE("original_image"),
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
        DOCUMENT_IMAGE("document_image"),
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
        /**
         * The only file name here that ends with an underscore.
         */
        FILTERED_PREVIEW("filtered_preview_");
    }

    companion object {
        const val LEGACY_DRAFT_PAGES_DIR_NAME = "draft_snapping_pages"
        const val LEGACY_PAGES_DIR_NAME = "snapping_pages"
        const val PAGES_DIR_NAME = "pages"
    }

}
