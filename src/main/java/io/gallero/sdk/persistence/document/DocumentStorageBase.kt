/*
 * Builds document paths and deletions on top of the documentsDirectory that subclasses supply, and
 * every call holds one lock shared by all instances. For id "abc" the files are
 * abc/document_metadata.json, abc/abc.pdf and abc/abc.tiff under the documents directory.
 */
package io.gallero.sdk.persistence.document

import java.io.File

/**
 * Basic document storage class; subclasses provide the documents directory
 */
internal abstract class DocumentStorageBase : DocumentStorage {

    override fun getDocumentDir(documentId: String): File {
        // JVM monitors are reentrant, so the file getters below can call getDocumentDir while
        // already holding this lock.
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            return documentsDirectory.resolve(documentId)
        }
    }

    override fun getDocumentJsonFile(documentId: String): File {
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            return getDocumentDir(documentId).resolve(DocumentStorage.DOCUMENT_METADATA_FILE_NAME)
        }
    }

    override fun getDocumentPdfFile(documentId: String): File {
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            return getDocumentDir(documentId).resolve(String.format(DocumentStorage.DOCUMENT_PDF_FILE_NAME_MASK, documentId))
        }
    }

    override fun getDocumentTiffFile(documentId: String): File {
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            return getDocumentDir(documentId).resolve(String.format(DocumentStorage.DOCUMENT_TIFF_FILE_NAME_MASK, documentId))
        }
    }

    override val storedDocuments: List<String>
        get() {
            synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
                return documentsDirectory.list().toList()
            }
        }

    override fun delete(documentId: String): Boolean {
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            return getDocumentDir(documentId).deleteRecursively()
        }
    }

    override fun deleteAll(): Boolean {
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // Removes the documents directory itself as well as its contents; the result is false
            // when some entry could not be deleted, and true when nothing was there.
            return documentsDirectory.deleteRecursively()
        }
    }

    companion object {
        val GLOBAL_DOCUMENT_STORAGE_LOCK = Any()
    }
}
