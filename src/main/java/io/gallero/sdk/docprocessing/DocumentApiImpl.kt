/*
 * Implements the document API over document storage and a shared document repository, and every
 * operation runs inside catching so callers get a Result rather than an exception. Created and
 * loaded documents are registered in the repository. A load returns the repository's instance when
 * it already holds one for that id. Both deletes drop the repository entries before deleting
 * files, so the entries are gone even when the file deletion then fails.
 */
package io.gallero.sdk.docprocessing

import io.gallero.common.Result
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage

/**
 * [DocumentApi] over the SDK's document storage; loaded and created documents are registered in
 * [documentRepository].
 */
internal class DocumentApiImpl(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentRepository: DocumentRepository,
) : DocumentApi {

    /**
     * The document is saved before it is registered, so a failed save leaves through getOrThrow
     * into catching and never reaches the repository.
     */
    override fun createDocument(documentImageSizeLimit: Int): Result<Document> = catching {
        val document = Document(documentStorage, pageFileStorage, fileIOProcessor, documentImageSizeLimit, documentRepository)
        document.saveSync().getOrThrow()
        documentRepository.addResult(document)
        document
    }

    override fun deleteDocument(uuid: String): Result<Unit> = catching {
        documentRepository.removeResult(uuid)
        // delete reports failure as false, which is turned into an IoError naming the uuid.
        if (!documentStorage.delete(uuid)) throw Result.IoError("Failed to delete the files of document $uuid")
        Unit
    }

    override fun deleteAllDocuments(): Result<Unit> = catching {
        documentRepository.clear()
        if (!documentStorage.deleteAll()) throw Result.IoError("Failed to delete the documents' files")
        Unit
    }

    override fun loadDocument(documentId: String): Result<Document> = catching {
        // A document the repository does not hold is built from its id with the default image size
        // limit, then registered so the next load returns this same instance.
        documentRepository.getResult(documentId) ?: Document(
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentRepository = documentRepository,
            documentId = documentId,
            documentImageSizeLimit = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
        ).also { documentRepository.addResult(it) }
    }

    override fun storedDocumentIds(): Result<List<String>> = catching { documentStorage.storedDocuments }

    override fun isDocumentExist(documentId: String): Result<Boolean> =
        catching { documentStorage.getDocumentJsonFile(documentId).exists() }

    /**
     * A Result.Failure thrown inside the block, such as one from getOrThrow, is returned as it is
     * and keeps its type. Any other Exception becomes an IoError carrying its message, or "IO
     * error" when the message is null.
     */
    private inline fun <T> catching(block: () -> T): Result<T> = try {
        Result.Success(block())
    } catch (failure: Result.Failure) {
        failure
    } catch (e: Exception) {
        Result.IoError(e.message ?: "IO error")
    }
}
