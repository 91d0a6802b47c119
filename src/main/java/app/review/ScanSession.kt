package app.review

import app.valvono.host.ScanStatus
import io.gallero.sdk.docprocessing.Document
import kotlinx.coroutines.flow.StateFlow

/**
 * The document scanner host as the review step sees it (implemented by DocScannerHostViewModel): the document,
 * the moves from the review screen and the session's status while a page is processed.
 */
interface ScanSession {
    fun document(): Document
    fun state(): StateFlow<ScanStatus?>
    fun goBack()
    suspend fun cancel()
    suspend fun finish()
    suspend fun savePage(pageId: String)
    suspend fun discard()
    suspend fun retakePage(pageId: String)
    suspend fun deletePage(pageId: String)
    suspend fun cropPage(pageId: String)
    suspend fun updateStatus(status: ScanStatus)
    suspend fun refreshPages()
    suspend fun finishProcessing()
}
