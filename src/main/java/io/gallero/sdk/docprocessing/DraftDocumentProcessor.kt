/*
 * Contract for turning a document draft into a processed result; it may throw IOException.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft
import java.io.IOException

internal interface DraftDocumentProcessor {
    @Throws(IOException::class)
    fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult
}
