/*
 * The camera step reports each scanned page by id, observes the host's screen state as a
 * StateFlow, and reads the analysis mode synchronously.
 */
package app.valvono.host

import app.camera.components.PageScope
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The document scanner host as the camera step sees it (implemented by DocScannerHostViewModel).
 */
interface HostScanActions {
    suspend fun onPageScanned(pageId: String)
    fun getScreenState(): StateFlow<PageScope>
    fun getAnalysisMode(): DocumentAnalysisMode
}
