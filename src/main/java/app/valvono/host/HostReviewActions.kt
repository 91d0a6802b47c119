/*
 * Both calls suspend, so the review step makes them from a coroutine.
 */
package app.valvono.host

/**
 * The document scanner host as the review step sees it (implemented by DocScannerHostViewModel).
 */
interface HostReviewActions {
    suspend fun notifyPageChanged()
    suspend fun updateLastPageInfo()
}
