/*
 * Declares the camera screen's scan contract on top of DocumentHost: observable state as flows,
 * plus suspending actions for analysis, capture, pages and dialogs.
 */
package app.camera.components

import app.button.GalleroDialogHandler
import app.valvono.host.DocumentHost
import camera.preview.FrameHandler
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Document scanning state and actions used by the camera screen.
 */
interface DocumentScanActions : DocumentHost {

    /**
     * Mutable, so holders of this interface can both read and replace the current FrameState.
     */
    val screenState: MutableStateFlow<FrameState>
    val observeStatus: StateFlow<DocumentDetectionStatus?>
    /**
     * Mutable flag that callers can set, unlike the read-only observeLoading below.
     */
    val snapInProgress: MutableStateFlow<Boolean>
    val observeLoading: StateFlow<Boolean>

    /** The document analysis mode. */
    val analysisMode: DocumentAnalysisMode

    /**
     * A shared flow, not a state flow, so frames arrive as events and no current value is held.
     */
    val events: MutableSharedFlow<FrameHandler.Frame>

    suspend fun showDialog(dialog: GalleroDialogHandler?)

    suspend fun snapPage(page: Page)

    suspend fun stopAnalysis()

    /** Starts the analysis under [sessionId], which may be null. */
    suspend fun startAnalysis(sessionId: String?)

    suspend fun resumeAnalysis()

    suspend fun pauseAnalysis()

    suspend fun clearPages()

    suspend fun onPagesChanged()

    suspend fun finish()
}
