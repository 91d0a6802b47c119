/*
 * Contract for writing a document's PDF; failures are returned as a Result instead of being
 * thrown.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.common.Result
import io.gallero.sdk.entity.Document

/**
 * Writes the PDF of a document from the images of [PdfGeneratorInput].
 */
internal interface Composer {
    fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit>
}
