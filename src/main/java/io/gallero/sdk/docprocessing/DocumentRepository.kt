/*
 * Repository over a ResultStorage of Document, keyed by each document's uuid. Adding a document
 * returns a wrapper that carries the uuid and the Document class.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper

internal class DocumentRepository(
        val storage: ResultStorage<Document>
) : ResultRepository<Document> {

    override fun clear() = storage.clear()

    override val acceptedType: Class<Document>
        get() = Document::class.java

    override fun removeResult(resultId: String) = storage.removeResult(resultId)

    override fun addResult(result: Document): ResultWrapper<Document> {
        // The cast throws if uuid is null or not a String.
        storage.putResult((result.uuid as String), result)
        return ResultWrapper<Document>((result.uuid as String), Document::class.java)
    }

    override fun getResult(resultId: String) = storage.getResult(resultId) as Document?
    override fun getResultAndErase(resultId: String): Document? {
        // The value is read before it is removed, so it is still returned; a missing id gives
        // null.
        return getResult(resultId).also {
            removeResult(resultId)
        }
    }
}
