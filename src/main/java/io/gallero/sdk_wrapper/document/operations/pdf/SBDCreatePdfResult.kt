/*
 * Carries the created PDF file's URI string back to the caller.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
data class SBDCreatePdfResult(
    val pdfFileUri: String
)
