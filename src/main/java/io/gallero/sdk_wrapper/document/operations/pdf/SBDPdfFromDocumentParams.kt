/*
 * Holds the parameters for creating a PDF from a stored document: its uuid, the PDF settings and
 * an optional OCR configuration.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

/**
 * Kept from code shrinking because it is filled by JSON deserialization.
 */
@Keep
data class SBDPdfFromDocumentParams(
    val documentUuid: String = "",
    val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),
    val ocrConfiguration: SBDOcrConfiguration? = null,
)
