package io.gallero.sdk.persistence.page

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.document.DocumentStorage
import java.io.File

/**
 * Storage of Pages in a Document.
 */
class DocumentPageStorageImpl internal constructor(
    private val pageStorageSettings: PageStorageSettings,
    private val documentStorage: DocumentStorage
) : DocumentPageStorage {

    /**
     * Appends the configured format extension only when addImageFileFormatExtension is set, so
     * every image name in a page follows the same suffix rule.
     */
    private fun String.addFormatExtension(): String {
        return if (pageStorageSettings.addImageFileFormatExtension) {
            pageStorageSettings.imageFormat.formatExtension.let {
                this + it
            }
        } else this
    }

    override fun getPagesDirectory(documentId: String): File {
        return documentStorage.getDocumentDir(documentId).resolve("pages")
    }

    override fun getPageDir(pageId: String, documentId: String): File {
        return getPagesDirectory(documentId).resolve(pageId)
    }

    override fun getOriginalImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.ORIGINAL_IMAGE.fileName.addFormatExtension())

    override fun getOriginalImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName.addFormatExtension())

    override fun getDocumentImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.DOCUMENT_IMAGE.fileName.addFormatExtension())

    override fun getDocumentImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName.addFormatExtension())

    override fun getUnfilteredDocumentImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName.addFormatExtension())

    override fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName.addFormatExtension())

    /**
     * The file name is the FILTERED_PREVIEW name followed by the filter's fully qualified class
     * name, so filters of the same class share one preview file whatever their parameters are.
     */
    override fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File =
        getPageDir(pageId, documentId).resolve(PageStorage.ImageType.FILTERED_PREVIEW.fileName.plus(parametricFilter.javaClass.name).addFormatExtension())

    /**
     * Lists the page directory with a name filter; listFiles yields null when the directory is
     * missing or unreadable, and that null becomes an empty list.
     */
    override fun getFilteredImagePreviews(pageId: String, documentId: String): List<File> =
        getPageDir(pageId, documentId)
            .listFiles { dir, name ->
                isFilteredPreviewFile(dir, name)
            }?.toList().orEmpty()

    override fun getStoredPages(documentId: String): List<String> {
        return getPagesDirectory(documentId).list()?.toList().orEmpty()
    }

    companion object {
        /**
         * Matches by substring on the name alone, so any file whose name contains the
         * FILTERED_PREVIEW name counts; the directory argument is not used.
         */
        private fun isFilteredPreviewFile(file: File, name: String): Boolean {
            return name.contains(PageStorage.ImageType.FILTERED_PREVIEW.fileName)
        }
    }
}
