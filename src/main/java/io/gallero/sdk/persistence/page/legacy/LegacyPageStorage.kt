package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage
import java.io.File
import kotlin.Deprecated

/**
 * Saves and reads pages on the file system.
 */
@Deprecated("")
interface LegacyPageStorage : PageStorage {

    /**
     * @return a list of stored pages identifiers
     */
    fun getStoredPages(): List<String>

    /**
     * @return a root directory where page images are stored
     */
    fun getPagesDirectory(): File

    /**
     * @param pageId
     * @return directory where all image files of the specified [Page] are stored
     */
    fun getPageDir(pageId: String): File

    /**
     * @param pageId
     * @return an original snapped image of document detected on a [Page].
     * No gallero standard filter is applied to this image.
     */
    fun getOriginalImage(pageId: String): File

    /**
     * @param pageId
     * @return a preview of the original snapped image of document detected on a [Page].
     * No gallero standard filter is applied to this image.
     */
    fun getOriginalImagePreview(pageId: String): File

    /**
     * @param pageId
     * @return an image of the document extracted from the original snapped image by [Page.polygon]
     * perspective transformation. No gallero standard filter is applied to this image.
     */
    fun getUnfilteredDocumentImage(pageId: String): File

    /**
     * @param pageId
     * @return a preview of the image of the document extracted from the original snapped image
     * by [Page.polygon] perspective transformation. No gallero standard filter is applied to this image.
     */
    fun getUnfilteredDocumentImagePreview(pageId: String): File

    /**
     * @param pageId
     * @return an image of the document extracted from the original snapped image by [Page.polygon]
     * perspective transformation. A gallero standard filter is applied to this image
     * according to the current [Page.filter] of the specified page.
     */
    fun getDocumentImage(pageId: String): File

    /**
     * @param pageId
     * @return a preview of the image of the document extracted from the original snapped image
     * by [Page.polygon] perspective transformation. A gallero standard filter is applied to this image
     * according to the current [Page.filter] of the specified page.
     */
    fun getDocumentImagePreview(pageId: String): File

    /**
     * @param pageId
     * @return a list of preview images of the document extracted from the original snapped image
     * by [Page.polygon] perspective transformation. A gallero standard filter is applied to this image
     * according to all existing [Page.parametricFilters] of the specified page.
     *
     */
    fun getFilteredImagePreviews(pageId: String): List<File>

    /**
     * @param pageId
     * @param parametricFilter specifies which parametric filter is applied to the image
     *
     * @return a preview of the image of the document extracted from the original snapped image
     * by [Page.polygon] perspective transformation. A gallero standard filter is applied to this image
     * according to the specified [parametricFilter]
     */
    fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File
}
