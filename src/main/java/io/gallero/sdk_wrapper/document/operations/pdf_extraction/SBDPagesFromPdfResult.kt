/*
 * Wraps the pages extracted from a PDF as one result.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDPagesFromPdfResult(
    val pages: List<Page>
)
