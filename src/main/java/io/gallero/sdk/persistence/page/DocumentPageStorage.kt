package io.gallero.sdk.persistence.page

import io.gallero.sdk.imageprocessing.ParametricFilter
import java.io.File

/**
 * Storage of Pages in a Document.
 */
interface DocumentPageStorage : PageStorage {

    /**
     * Determines the directory of the Pages inside the Document with given `documentId`.
     */
    fun getPagesDirectory(documentId: String): File

    /**
     * Determines the directory of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getPageDir(pageId: String, documentId: String): File

    /**
     * Gets the original Image of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getOriginalImage(pageId: String, documentId: String): File

    /**
     * Gets the Preview of the original Image of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getOriginalImagePreview(pageId: String, documentId: String): File

    /**
     * Gets the processed (e.g. cropped) Image of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getDocumentImage(pageId: String, documentId: String): File

    /**
     * Gets the Preview of the processed (e.g. cropped) Image of the Page with given `pageId` inside the Document with given `documentId`
     */
    fun getDocumentImagePreview(pageId: String, documentId: String): File

    /**
     * Gets the processed (e.g. cropped), but not filtered Image of the Page with given `pageId` inside the Document with given `documentId`
     */
    fun getUnfilteredDocumentImage(pageId: String, documentId: String): File

    /**
     * Gets the Preview of the processed (e.g. cropped), but not filtered Image of the Page with given `pageId` inside the Document with given `documentId`
     */
    fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File

    /**
     * Gets the Preview of the filtered Image of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File

    /**
     * Gets  Previews of all the filtered Images of the Page with given `pageId` inside the Document with given `documentId`.
     */
    fun getFilteredImagePreviews(pageId: String, documentId: String): List<File>

    /**
     * Gets all stored Pages of the Document with the given `documentId`.
     */
    fun getStoredPages(documentId: String): List<String>
}
