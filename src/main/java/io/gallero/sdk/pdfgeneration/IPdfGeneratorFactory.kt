/*
 * Declares a factory whose create call takes an optional OCR configuration, null by default, and
 * returns a PdfGenerator.
 */
package io.gallero.sdk.pdfgeneration

import io.gallero.sdk.ocr.OcrEngineManager

interface IPdfGeneratorFactory {
    fun create(
        ocrConfiguration: OcrEngineManager.OcrConfig? = null
    ): io.gallero.sdk.pdf.PdfGenerator
}
