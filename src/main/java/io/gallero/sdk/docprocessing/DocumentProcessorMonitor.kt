/*
 * Fills in a processed document's size from its stored file length and sets its thumbnail path.
 * Both files are resolved through the store strategy from the document id.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy

internal class DocumentProcessorMonitor(
    private val documentStoreStrategy: DocumentStoreStrategy
) : ProcessorMonitor<Document> {
    override fun onProcessed(objectToProcess: Document) {
        val documentId = objectToProcess.id

        val documentFile = documentStoreStrategy.getDocumentFile(
            docId = documentId,
            name = objectToProcess.name
        )
        val thumbnailFile = documentStoreStrategy.getThumbnailFile(
            docId = documentId
        )
        // File.length() returns 0 if the file does not exist.
        objectToProcess.size = documentFile.length()
        objectToProcess.thumbnailUri = thumbnailFile.path
    }
}
