/*
 * Stores and reads a document's page images on disk, keyed by page id and document id. Page
 * creation and image writes go through pageStorageProcessor, file locations come from pageStorage,
 * and bitmap decoding goes through fileIOProcessor. Each read or write picks its file from a
 * PageFileType value, and each type also has its own preview file. Removal works on the folders
 * under the document's pages directory and deletes whole page folders with everything in them.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.FileIOProcessor

import java.io.File

class PageFileStorage(
    private val pageStorageProcessor: DocumentPageStorageProcessor,
    val pageStorage: DocumentPageStorage,
    private val fileIOProcessor: FileIOProcessor
) {

    /**
     * DEFAULT() is a call, so each add without a configuration asks for a fresh default rather
     * than sharing one instance.
     */
    internal fun add(image: Bitmap, documentId: String) : PageData {
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    internal fun add(image: ByteArray, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    /**
     * Builds a Configuration with only pageImageSource given, so every other setting takes the
     * constructor's defaults.
     */
    internal fun add(image: Bitmap, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId)
    }

    internal fun add(image: ByteArray, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId)
    }

    internal fun add(image: ImageRef, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId)
    }

    /**
     * The configuration default sits before documentId, so a caller who relies on it must pass
     * documentId by name. With two positional arguments, the two-parameter overload above is
     * chosen instead.
     */
    internal fun add(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    internal fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    internal fun add(image: ImageRef, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    /**
     * The URI is handed on as is; reading and decoding it are left to the processor's createPage.
     */
    internal fun add(imageUri: Uri, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String) : PageData {
        return pageStorageProcessor.createPage(imageUri, configuration, documentId)
    }

    /**
     * The type picks one of three file paths, and fileIOProcessor decodes that file. The options
     * are passed through unchanged, so a caller can use them for settings such as a sample size.
     * The result is nullable and nothing here checks that the file exists.
     */
    fun getImage(pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        return when (type) {
            PageFileType.ORIGINAL -> fileIOProcessor.readImage(pageStorage.getOriginalImage(pageId, documentId), options)
            PageFileType.DOCUMENT -> fileIOProcessor.readImage(pageStorage.getDocumentImage(pageId, documentId), options)
            PageFileType.UNFILTERED_DOCUMENT -> fileIOProcessor.readImage(pageStorage.getUnfilteredDocumentImage(pageId, documentId), options)
        }
    }

    /**
     * Reads an arbitrary file, bypassing the page and document lookup.
     */
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap? {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * Uri.fromFile only wraps the path in a file URI. It does not check that the file exists, so a
     * page that was never written still yields a URI.
     */
    fun getImageURI(pageId: String, documentId: String, type: PageFileType): Uri {
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImage(pageId, documentId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImage(pageId, documentId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImage(pageId, documentId))
        }
    }

    /**
     * Same type switch as getImage, but it reads the preview file kept for each type.
     */
    fun getPreviewImage(pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        return when (type) {
            PageFileType.ORIGINAL -> fileIOProcessor.readImage(pageStorage.getOriginalImagePreview(pageId, documentId), options)
            PageFileType.DOCUMENT -> fileIOProcessor.readImage(pageStorage.getDocumentImagePreview(pageId, documentId), options)
            PageFileType.UNFILTERED_DOCUMENT -> fileIOProcessor.readImage(pageStorage.getUnfilteredDocumentImagePreview(pageId, documentId), options)
        }
    }

    fun getPreviewImageURI(pageId: String, documentId: String, type: PageFileType): Uri {
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImagePreview(pageId, documentId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImagePreview(pageId, documentId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImagePreview(pageId, documentId))
        }
    }

    /**
     * Only the DOCUMENT type also rewrites its preview. ORIGINAL and UNFILTERED_DOCUMENT previews
     * are not touched here. The main file is written first, so if saveBitmapTo throws, no preview
     * is made.
     */
    internal fun setImageForId(image: Bitmap, existingPageId: String, documentId: String, type: PageFileType, compressionEnabled: Boolean = true) {
        val destinationFile: File = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId, documentId)
        }
        val destinationPreviewFile: File? = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId, documentId)
            else -> null
        }
        // compressionEnabled defaults to true and goes unchanged to the processor, which decides
        // what it means for the output.
        pageStorageProcessor.saveBitmapTo(destinationFile, image, compressionEnabled)
        destinationPreviewFile?.let {
            pageStorageProcessor.createPreviewTo(destinationPreviewFile, image)
        }
    }

    /**
     * Same file selection and DOCUMENT-only preview as the Bitmap variant, with raw bytes written
     * through saveByteArrayTo.
     */
    internal fun setImageForId(image: ByteArray, existingPageId: String, documentId: String, type: PageFileType, compressionEnabled: Boolean = true) {
        val destinationFile: File = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId, documentId)
        }
        val destinationPreviewFile: File? = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId, documentId)
            else -> null
        }
        pageStorageProcessor.saveByteArrayTo(destinationFile, image, compressionEnabled)
        destinationPreviewFile?.let {
            pageStorageProcessor.createPreviewTo(destinationPreviewFile, image)
        }
    }

    /**
     * Same file selection and DOCUMENT-only preview as the Bitmap variant, with the image written
     * through saveImageRefTo.
     */
    internal fun setImageForId(image: ImageRef, existingPageId: String, documentId: String, type: PageFileType, compressionEnabled: Boolean = true) {
        val destinationFile: File = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId, documentId)
        }
        val destinationPreviewFile: File? = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId, documentId)
            else -> null
        }
        pageStorageProcessor.saveImageRefTo(destinationFile, image, compressionEnabled)
        destinationPreviewFile?.let {
            pageStorageProcessor.createPreviewTo(destinationPreviewFile, image)
        }
    }

    /**
     * Listing the page ids is left entirely to pageStorage.
     */
    internal fun getStoredPages(documentId: String): List<String> {
        return pageStorage.getStoredPages(documentId)
    }

    /**
     * A missing pages directory counts as success and returns true. Otherwise the result is that
     * of deleteRecursively, which is false if any entry could not be removed, and in that case
     * part of the tree may already be gone.
     */
    internal fun removeAll(documentId: String): Boolean {
        val destinationFile = pageStorage.getPagesDirectory(documentId)
        return if (destinationFile.exists()) {
            destinationFile.deleteRecursively()
        } else true
    }

    /**
     * Matches page ids against the direct children of the pages directory by file name, so each
     * page is expected to live in a folder named by its id, which is deleted with everything in it.
     */
    internal fun removeAll(pageIds: List<String>, documentId: String) {
        // Unlike the single-document removeAll, this returns nothing and ignores each
        // deleteRecursively result.
        val destinationFile = pageStorage.getPagesDirectory(documentId)
        if (destinationFile.exists()) {
            // listFiles() can return null, and the safe call then skips deletion. For example,
            // with pageIds ["a", "b"] and children a, b and c, only a and b are deleted.
            destinationFile.listFiles()?.filter { file ->
                pageIds.contains(file.name)
            }?.forEach { file -> file.deleteRecursively() }
        }
    }

    /**
     * Unlike removeAll, there is no exists() check; listFiles() returns null for a missing
     * directory and the safe call then skips the delete. Every entry whose name is not in pageIds
     * is deleted, including stray files, and page folders are deleted with their contents.
     */
    internal fun removeAllExcept(pageIds: List<String>, documentId: String) {
        // For example, with pageIds ["a"] and children a, b and notes.txt, both b and notes.txt
        // are deleted.
        pageStorage.getPagesDirectory(documentId).listFiles()?.filterNot { file ->
            pageIds.contains(file.name)
        }?.forEach { file -> file.deleteRecursively() }
    }

    /**
     * The page folder comes from getPageDir. As with removeAll, a folder that is already gone
     * returns true.
     */
    internal fun remove(pageId: String, documentId: String): Boolean {
        val destinationFile = pageStorage.getPageDir(pageId, documentId)
        return if (destinationFile.exists()) {
            destinationFile.deleteRecursively()
        } else true
    }
}
