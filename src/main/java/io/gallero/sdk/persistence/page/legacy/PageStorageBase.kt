/*
 * Maps page ids to fixed file paths under the directory that a subclass returns from
 * getPagesDirectory. Each page gets a subdirectory named by its id, and each image kind a fixed
 * ImageType file name, optionally followed by the configured format extension. Apart from listing,
 * these methods only build paths and never create or write files.
 */
package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage.ImageType
import io.gallero.sdk.persistence.page.PageStorageSettings

import java.io.File
import java.io.FilenameFilter

abstract class PageStorageBase(pageStorageSettings: PageStorageSettings) :
    LegacyPageStorage  {

    val settings: PageStorageSettings = pageStorageSettings

    override fun getDocumentImage(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.DOCUMENT_IMAGE.fileName.withImageExtension())

    override fun getDocumentImagePreview(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.DOCUMENT_IMAGE_PREVIEW.fileName.withImageExtension())

    /**
     * The filter's fully qualified class name is appended to the name, so filters of the same
     * class share one file whatever their parameters.
     */
    override fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter) =
        getPagesDirectory().resolve(pageId)
            .resolve((ImageType.FILTERED_PREVIEW.fileName + parametricFilter::class.java.name).withImageExtension())

    override fun getFilteredImagePreviews(pageId: String): List<File> {
        val pageDir = getPagesDirectory().resolve(pageId)
        if (!pageDir.exists()) return emptyList()
        // The match is a substring test, so every file whose name contains the FILTERED_PREVIEW
        // name counts; a failed listing yields an empty list.
        return pageDir.listFiles(
            FilenameFilter { _, name -> name.contains(ImageType.FILTERED_PREVIEW.fileName) }
        )?.toList() ?: listOf()
    }

    override fun getOriginalImage(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.ORIGINAL_IMAGE.fileName.withImageExtension())

    override fun getOriginalImagePreview(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.ORIGINAL_IMAGE_PREVIEW.fileName.withImageExtension())

    override fun getPageDir(pageId: String): File = getPagesDirectory().resolve(pageId)

    /**
     * Returns every entry name in the pages directory, files included, or an empty list if it
     * can't be listed.
     */
    override fun getStoredPages(): List<String> = getPagesDirectory().list()?.toList() ?: listOf()

    override fun getUnfilteredDocumentImage(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName.withImageExtension())

    override fun getUnfilteredDocumentImagePreview(pageId: String) =
        getPagesDirectory().resolve(pageId)
            .resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName.withImageExtension())

    /**
     * Every path uses this rule, so changing the setting changes where existing files are looked
     * for.
     */
    private fun String.withImageExtension() = if (settings.addImageFileFormatExtension) this + settings.imageFormat.formatExtension else this

}
