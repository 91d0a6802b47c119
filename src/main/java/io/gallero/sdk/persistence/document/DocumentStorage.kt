package io.gallero.sdk.persistence.document

import java.io.File

/**
 * Document storage that stores document in directory named by documentID
 *
 * Directory structure is:
 *
 * | - documents - | ...
 * |               - document id - document_metadata.json
 * |                             - [documentId].pdf
 * |                             - [documentId].tiff
 */
internal interface DocumentStorage {

    /**
     * Returns a documents directory
     */
    val documentsDirectory: File

    fun getDocumentDir(documentId: String): File
    fun getDocumentJsonFile(documentId: String): File
    fun getDocumentPdfFile(documentId: String): File
    fun getDocumentTiffFile(documentId: String): File

    /**
     * Returns list of documents by their file name.
     */
    val storedDocuments: List<String>

    fun delete(documentId: String): Boolean

    fun deleteAll(): Boolean

    companion object {
        const val DOCUMENTS_DIR_NAME = "documents"
        /**
         * One metadata file per document directory. The same name is reused in every directory.
         */
        const val DOCUMENT_METADATA_FILE_NAME = "document_metadata.json"

        // Exported formats names masks
        const val DOCUMENT_PDF_FILE_NAME_MASK = "%s.pdf"
        /**
         * %s takes the document id, e.g. "abc" gives "abc.tiff".
         */
        const val DOCUMENT_TIFF_FILE_NAME_MASK = "%s.tiff"
    }
}
