package io.gallero.sdk.docprocessing

import io.gallero.common.Result

/**
 * API for document management.
 */
interface DocumentApi {
    /**
     * Create new empty document.
     * @param [documentImageSizeLimit] size limit of document images
     * @return Result with Document
     */
    fun createDocument(
            documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
    ): Result<Document>

    /**
     * Delete document file and data relating to the document model
     * @param [uuid] uuid of document
     * @return Result with Unit
     */
    fun deleteDocument(uuid: String): Result<Unit>

    /**
     * Delete all document files and data relating to the document models
     * @return Result with Unit
     */
    fun deleteAllDocuments(): Result<Unit>

    /**
     * Load a Document from storage.
     * @param [documentId] uuid of document
     * @return Result with Document
     */
    fun loadDocument(documentId: String): Result<Document>

    /**
     * Get all document Ids stored on the device.
     * @return Result with list of document IDs
     */
    fun storedDocumentIds(): Result<List<String>>

    /**
     * Check if Document exist.
     * @param [documentId]  uuid of document
     * @return Result with Boolean value
     */
    fun isDocumentExist(documentId: String): Result<Boolean>
}
