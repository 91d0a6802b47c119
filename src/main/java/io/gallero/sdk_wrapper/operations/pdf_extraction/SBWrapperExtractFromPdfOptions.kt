/*
 * Default extraction quality and scaling passed to the PDF image extractor.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBWrapperExtractFromPdfOptions(
    val quality: Int = 90,
    val scaling: Float = 2f
)
