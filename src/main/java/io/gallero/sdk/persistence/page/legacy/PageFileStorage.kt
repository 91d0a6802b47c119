package io.gallero.sdk.persistence.page.legacy

import io.gallero.page.PageImageSource
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * A disk-persistent page storage implementaion.
 */
open class PageFileStorage(
    pageStorageProcessor: PageStorageProcessor,
    pageStorage: LegacyPageStorage,
    val fileIOProcessor: FileIOProcessor
) {

    val processor: PageStorageProcessor = pageStorageProcessor
    val legacyStorage: LegacyPageStorage = pageStorage

    /**
     * Adds a given [image] to the page storage and returns its [String] id.
     *
     * If the image can't be saved, an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: ByteArray): String = add(
        image,
        Configuration.DEFAULT()
    ).pageId

    /**
     * Writes a preview derived from the filtered image bytes into the page's per-filter preview
     * file and returns that preview. The page's main image files are left untouched.
     */
    fun generateAndSetFilteredPreviewForId(
        filteredImage: ByteArray, 
        existingPageId: String,
        parametricFilter: ParametricFilter
    ): Bitmap? {
        // Only the filter's class name goes into the file name, so two instances of the same
        // filter class with different parameters share one preview file and the later write
        // overwrites the earlier one.
        val file = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        return processor.createPreviewTo(file, filteredImage)
    }

    /** 
     * Returns the Bitmap of a processed and/or filtered document image. 
     */
    fun getFilteredPreviewImage(
        pageId: String, 
        parametricFilter: ParametricFilter,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        val file = legacyStorage.getFilteredImagePreview(pageId, parametricFilter)
        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Returns a file URI to the processed and/or filtered document image with some filter applied. 
     */
    fun getFilteredPreviewImageURI(
        pageId: String, 
        parametricFilter: ParametricFilter
    ): Uri {
        // The URI is built from the path alone, and the file need not exist yet.
        val file = legacyStorage.getFilteredImagePreview(pageId, parametricFilter)
        return Uri.fromFile(file)
    }

    /**
     * Returns Bitmap of a source image of [PageFileType] [type] which belongs to a given [pageId].
     */
    fun getImage(
        pageId: String,
        type: PageFileType,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        // The when covers every PageFileType, so adding a new type fails to compile here and in
        // the similar switches below until it is mapped.
        val file: File = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(pageId)
        }
        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Returns a file URI to the source image of [PageFileType] [type] which belongs to a given [pageId]
     */
    fun getImageURI(
        pageId: String,
        type: PageFileType
    ): Uri {
        val file: File = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(pageId)
        }
        return Uri.fromFile(file)
    }
    /**
     * Returns Bitmap of a preview image of [PageFileType] [type] which belongs to a given [pageId].
     */
    fun getPreviewImage(
        pageId: String,
        type: PageFileType,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        val file: File = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(pageId)
        }
        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Returns a file URI to the preview image of [PageFileType] [type] which belongs to a given [pageId]
     */
    fun getPreviewImageURI(
        pageId: String,
        type: PageFileType
    ): Uri {
        val file: File = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(pageId)
        }
        return Uri.fromFile(file)
    }

    /**
     * Returns a list of String ids of currently persisted pages.
     */
    fun getStoredPages(): List<String> = legacyStorage.getStoredPages()

    /**
     * Removes an image located in storage directory by a given [pageId].
     * Returns `true` if a given [pageId] image has been removed or `false` otherwise.
     */
    fun remove(pageId: String): Boolean {
        // A page that is already gone counts as removed, so calling this twice returns true both
        // times.
        val pageDir = legacyStorage.getPageDir(pageId)
        if (!pageDir.exists()) {
            return true
        }
        // deleteRecursively can return false after deleting only part of the tree, which leaves a
        // partly removed page on disk.
        return pageDir.deleteRecursively()
    }

    /**
     * Remove all pages from storage directory.
     * Returns `true` if there are no pages any mor in the the storage directory.
     */
    fun removeAll(): Boolean {
        // Deletes the pages directory itself as well as its contents.
        val parentDir = legacyStorage.getPagesDirectory()
        if (!parentDir.exists()) {
            return true
        }
        return parentDir.deleteRecursively()
    }

    /**
     * Remove all pages from storage directory. Except for pages with IDs contained in [pageIds].
     */
    fun removeAllExcept(pageIds: List<String>) {
        // listFiles returns null when the directory is missing, so the safe calls make this a
        // no-op instead of throwing. Every entry whose name is not in pageIds is deleted,
        // including stray files that are not pages.
        legacyStorage.getPagesDirectory()
            .listFiles()
            ?.filter { it.name !in pageIds }
            ?.forEach { it.deleteRecursively() }
    }

    /**
     * Remove the pages with IDs contained in [pageIds] from storage directory.
     */
    fun removeAll(pageIds: List<String>) {
        // The existence check is redundant with the null-safe listFiles below. Either way, an
        // absent directory does nothing.
        val mainDir = legacyStorage.getPagesDirectory()
        if (!mainDir.exists()) {
            return
        }
        mainDir.listFiles()
            ?.filter { it.name in pageIds }
            ?.forEach { it.deleteRecursively() }
    }

    /**
     * Remove all filtered preview images.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        // Delete results are ignored, so a preview that cannot be deleted stays without any signal
        // to the caller.
        legacyStorage.getFilteredImagePreviews(pageId)
            .forEach {
                if(it.exists()) {
                    it.delete()
                }
            }
    }

    /**
     * Stores the given bytes as the filtered preview as they are. No resizing is done here, unlike
     * generateAndSetFilteredPreviewForId.
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, parametricFilter: ParametricFilter) {
        val newPageImagePreview = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        processor.saveByteArrayTo(newPageImagePreview, filteredPreview)
    }

    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        val file = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        return processor.createPreviewTo(file, filteredImage)
    }

    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, parametricFilter: ParametricFilter) {
        val file = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        processor.saveBitmapTo(file, filteredPreview)
    }

    /**
     * The full image is written before its preview. If saving the image throws, the old preview
     * stays and still matches the old image.
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val newPageImage = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val newPageImagePreview = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        // Both target files are resolved before anything is written, so an unmapped type cannot
        // leave a half-written pair.
        processor.saveByteArrayTo(newPageImage, image)
        processor.createPreviewTo(newPageImagePreview, image)
    }

    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val newPageImage = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val newPageImagePreview = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        // Same order as the ByteArray overload: the image is saved first, then its preview is
        // created from the in-memory bitmap, not by reading back the file.
        processor.saveBitmapTo(newPageImage, image)
        processor.createPreviewTo(newPageImagePreview, image)
    }

    /**
     * Returns the Bitmap
     */
    fun getImage(
        imageFile: File,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        // Reads any file path, whether or not it belongs to this storage.
        return fileIOProcessor.readImage(imageFile, options)
    }


    /**
     * Adds a given Bitmap [image] to the page storage and returns its [String] id.
     *
     * If the image can't be compressed or saved an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: Bitmap): String = add(
        image, Configuration.DEFAULT()
    ).pageId

    /**
     * Adds a given Bitmap [image] to the page storage and returns its [String] id.
     *
     * If the image can't be compressed or saved an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: Bitmap, pageImageSource: PageImageSource): String = add(
        image,
        Configuration(pageImageSource = pageImageSource)
    ).pageId

    /**
     * Adds a given [image] to the page storage and returns its [String] id.
     *
     * If the image can't be saved an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: ByteArray, pageImageSource: PageImageSource): String {
        return add(image, Configuration(pageImageSource = pageImageSource)).pageId
    }

    /**
     * Adds a given [image] to the page storage and returns the created [Page].
     *
     *  If the image can't be saved an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: ByteArray, configuration: Configuration = Configuration.DEFAULT()): Page =
        processor.createPage(srcImage = image, configuration = configuration)

    /**
     * Adds a given Bitmap image to the page storage and returns the created [Page].
     *
     * If the image can't be compressed or saved an exeption will be thrown.
     */
    @Throws(IOException::class)
    fun add(image: Bitmap, configuration: Configuration = Configuration.DEFAULT()): Page {
        return processor.createPage(srcImage = image, configuration = configuration)
    }

}
