/*
 * Keeps documents in an in-memory map keyed by result id. Putting an existing id replaces the old
 * document, and a missing id returns null.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.ui.result.ResultStorage

internal class DocumentStorage : ResultStorage<Document> {

    private val results: MutableMap<String, Document> = mutableMapOf()

    override fun clear() = results.clear()

    override val acceptedType: Class<Document>
        get() = Document::class.java

    override fun removeResult(resultId: String) {
        results.remove(resultId)
    }

    override fun getResult(resultId: String) = results.get(resultId) as Document?

    override fun putResult(resultId: String, result: Document) {
        results[resultId] = result;
    }
}
