/*
 * Gathers OCR output: an optional sandwiched PDF document and file, plus the recognized pages.
 */
package io.gallero.sdk.ocr

import io.gallero.sdk.entity.Document
import java.io.File

data class OcrResult(
    @JvmField val sandwichedPdfDocument: Document? = null,
    @JvmField val sandwichedPdfDocumentFile: File? = null,
    @JvmField val ocrPages: List<Page> = emptyList()
) {
    /**
     * Concatenated recognized text of all processed input images.
     */
    val recognizedText: String
        get() = buildString {
            // Page texts are joined in order with no separator, so "ab" and "cd" give "abcd", and
            // no pages give "".
            ocrPages.forEach {
                append(it.text)
            }
        }
}
