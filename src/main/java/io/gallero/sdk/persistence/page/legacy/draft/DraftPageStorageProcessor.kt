package io.gallero.sdk.persistence.page.legacy.draft

import kotlin.Deprecated
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.IOException

/**
 * PageStorageProcessor implementation for the storage of draft pages. This is a subclass of
 * [PageStorageProcessor] and supports same page operations. [finalizeDraftPage] moves a page
 * to the main [LegacyPageStorage].
 */
@Deprecated("")
class DraftPageStorageProcessor(
        documentScannerWrapper: Result<DocumentScanner>,
        draftPageStorage: DraftPageStorage,
        private val mainPageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(
        documentScannerWrapper,
        draftPageStorage,
        pageStorageSettings,
        imageFileIOProcessor
) {
    /**
     * Move pages files from draft storage directory to actual page storage
     */
    fun finalizeDraftPage(page: Page) {
        // An IOException is logged and rethrown, so the caller learns that the move failed.
        try {
            // The same page id addresses the page in both storages, so the folder keeps its name
            // when moved.
            val draftPageDir = pageStorage.getPageDir(page.pageId)
            val destinationDir = mainPageStorage.getPageDir(page.pageId)
            // A missing draft folder is not an error; only a failed rename of an existing folder
            // raises the exception.
            if (draftPageDir.exists() && draftPageDir.isDirectory

                    && !draftPageDir.renameTo(destinationDir)) {
                throw IOException("Couldn't move draft pages")
            }

        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }
}
