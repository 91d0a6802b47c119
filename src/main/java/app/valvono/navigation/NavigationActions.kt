/*
 * Every move except onBackPressed suspends and needs a coroutine. Pages are named by their uuid
 * string, except in openPageDetail, which takes the Page itself.
 */
package app.valvono.navigation

import io.gallero.sdk.docprocessing.Page

/**
 * The document scanner host's moves between the flow's screens (implemented by DocScannerHostViewModel).
 */
interface NavigationActions {
    suspend fun navigateToReviewScreen(uuid: String?)
    suspend fun openScanImport(uuid: String): Unit?
    suspend fun openPageDetail(page: Page): Unit?
    suspend fun openReorder(): Unit?
    fun onBackPressed()
    suspend fun requestBack()
    suspend fun removePageAndNavigateUp(id: String)
    suspend fun startAddPage(id: String)
    suspend fun startRetake(id: String)
}
