/*
 * Holds which PdfImagesExtractor.Type backend is chosen.
 */
package io.gallero.sdk.pdf

data class PdfImagesExtractorSettings(val extractorType: PdfImagesExtractor.Type)
