/*
 * Wraps the page list so Gson serializes it under a pages field.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRtuUiLegacyDocumentScannerResult(val pages: List<Page>)
