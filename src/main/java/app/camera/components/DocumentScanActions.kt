package app.camera.components

import app.button.GalleroDialogHandler
import app.valvono.host.DocumentHost
import camera.preview.FrameProcessor
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Document scanning state and actions used by the camera screen.
 */
interface DocumentScanActions : DocumentHost {

    /**
     * Scope of a page capture: the common flow, replacing a given page, or
     * adding a page next to the current one.
     */
    sealed interface PageScope {
        /** The common capture flow. */
        data object CommonPages : PageScope {
            /**
             * The fixed name stays stable in logs, unlike a default that includes the class path.
             */
            override fun toString(): String = "Common"
        }

        /** Replaces the page with the given [pageId]. */
        data class ReplacePage(val pageId: String) : PageScope {
            /**
             * Only the page id is printed, giving a short log form.
             */
            override fun toString(): String = "Replace(pageId=$pageId)"
        }

        /** Adds a page; [currentPageId] is the id of the current page. */
        data class AddPage(val currentPageId: String) : PageScope {
            /**
             * Only the current page id is printed, giving a short log form.
             */
            override fun toString(): String = "Add(currentPageId=$currentPageId)"
        }
    }

    /**
     * Mutable so callers can set the analysis state directly, not only read it.
     */
    val screenState: MutableStateFlow<ScanAnalysisState>
    val observeStatus: StateFlow<DocumentDetectionStatus?>
    /**
     * Mutable so the capture flow can raise and clear the snap-in-progress flag itself.
     */
    val snapInProgress: MutableStateFlow<Boolean>
    val observeLoading: StateFlow<Boolean>

    /** The document analysis mode. */
    val analysisMode: DocumentAnalysisMode

    /**
     * Frames from the camera preview are emitted here and collected by whoever consumes frame
     * events.
     */
    val events: MutableSharedFlow<FrameProcessor.Frame>

    /**
     * A null handler is accepted as a parameter value.
     */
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
