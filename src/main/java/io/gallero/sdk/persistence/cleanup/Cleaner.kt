package io.gallero.sdk.persistence.cleanup

import kotlin.Deprecated

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

/**
 * Implementation of the Gallero SDK cleanup stuff:
 * - drops all draft pages data
 * - drops all pages data
 * - drops all documents data
 * - drops document thumbnail
 */
@Deprecated("")
internal class Cleaner(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageStorageProcessor: PageStorageProcessor,
    private val draftPageStorageProcessor: DraftPageStorageProcessor
) {

    /**
     * Drops data for every draft page, not just a given list.
     */
    fun cleanUpAllDraftPagesData() {
        draftPageStorageProcessor.eraseAllPagesData()
    }

    /**
     * Erases the data of the given draft pages.
     */
    fun cleanUpDraftPagesData(pages: List<Page>) {
        // Pages are erased one at a time, with no rollback; if one call throws, the later pages
        // are left untouched.
        pages.forEach { draftPageStorageProcessor.erasePageData(it) }
    }

    /**
     * Erases the data of the given pages.
     */
    fun cleanUpPagesData(pages: List<Page>) {
        pages.forEach { pageStorageProcessor.erasePageData(it) }
    }

    /**
     * Removes the whole snapping_documents tree. Returns false if any entry could not be deleted,
     * and some files may already be gone.
     */
    fun cleanUpSnappedDocumentsData(): Boolean {
        return documentStoreStrategy.documentsDir.deleteRecursively()
    }

    fun cleanUpDocumentData(document: Document) {
        // Needs both the id and the name: the named file is deleted first, then the document's
        // directory.
        documentStoreStrategy.eraseDocument(document.id, document.name)
    }

    fun cleanUpDocumentThumbnail(document: Document) {
        documentStoreStrategy.eraseDocumentThumbnail(document.id)
    }
}
