/*
 * Both page calls suspend and take the page's ID string, so callers need a coroutine.
 */
package ui.acknowledgement

import io.gallero.sdk.docprocessing.Document

/**
 * The document scanner host as the acknowledgement step sees it (implemented by DocScannerHostViewModel): the
 * document holding the snapped page, and the page kept or thrown away.
 */
interface ScannerComponent {
    val pages: Document
    suspend fun acceptPage(pageId: String)
    suspend fun rejectPage(pageId: String)
}
