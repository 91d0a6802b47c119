/*
 * The new-page count and the scan limit come from suspending calls, so callers need a coroutine;
 * the document is read-only here.
 */
package app.valvono.host

import io.gallero.sdk.docprocessing.Document

/**
 * The document scanner host's document as its page screens see it (implemented by DocScannerHostViewModel).
 */
interface HostPageActions {
    val document: Document
    suspend fun removeReplacedPage()
    suspend fun countNewPages(): Int
    suspend fun getPagesScanLimit2(): Int
}
