/*
 * Backs a screen where the user accepts or rejects one scanned page, chosen by an id in the screen
 * arguments and looked up in the scan session. Quality flags are computed once at construction. UI
 * actions are emitted into a shared flow, passed through sampleFlow(300L) and handled with
 * mapLatest, so a newer action cancels a still-running handler. Each handler logs an analytics
 * event carrying the page's quality name, then tells the scan session to accept or reject the
 * page.
 */
package ui.acknowledgement

import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.common.sampleFlow
import io.gallero.sdk.analytics.AnalyticsEventFactory
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementScreenConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
internal class AcknowledgementViewModel(
    private val analyticsTracker: AnalyticsTracker,
    val config: AcknowledgementScreenConfiguration,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val scanSession: ScannerComponent,
    private val dispatcher: CoroutineContext,
    arguments: Bundle,
) : ViewModel() {

    /**
     * Construction throws IllegalArgumentException when the argument is missing or no page matches
     * it, so a live instance always has a valid page.
     */
    private val pageId = arguments.getString("pageIdArg")
        ?: throw IllegalArgumentException("No `pageId` was passed for screen!")

    val page: Page = scanSession.pages.pageWithId(pageId)
        ?: throw IllegalArgumentException("Page with $pageId not found!")

    private val documentQuality: DocumentQuality? = page.documentQuality
    /**
     * A null quality counts as not ok; otherwise DocumentQuality's ordering is compared against
     * config.minimumQuality.
     */
    val qualityOk = documentQuality != null && documentQuality >= config.minimumQuality
    val hintVisible = qualityOk.not() && config.badImageHint.visible
    /**
     * Created with no replay, so actions emitted while nothing collects are lost.
     */
    private val actionFlow: MutableSharedFlow<ScannerAction> = MutableSharedFlow()

    init {
        actionFlow
            .sampleFlow(300L)
            .mapLatest { action ->
                when (action) {
                    ScannerAction.Reject -> rejectPage()
                    ScannerAction.Accept -> acceptPage()
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Emitting inside viewModelScope lets non-suspending UI callers send actions.
     */
    fun sendAction(action: ScannerAction) {
        viewModelScope.launch {
            actionFlow.emit(action)
        }
    }

    suspend fun acceptPage() {
        val analyticsEvent = AnalyticsEventFactory.proceedWithImage
        // A page without a detected quality reports "DOCUMENT_NOT_DETECTED" instead of a quality
        // name.
        analyticsEvent.values = listOf(documentQuality?.name ?: "DOCUMENT_NOT_DETECTED")
        analyticsTracker.track(analyticsEvent)
        scanSession.acceptPage(pageId)
    }

    suspend fun rejectPage() {
        val analyticsEvent = AnalyticsEventFactory.retakeImage
        analyticsEvent.values = listOf(documentQuality?.name ?: "DOCUMENT_NOT_DETECTED")
        analyticsTracker.track(analyticsEvent)
        scanSession.rejectPage(pageId)
    }

    companion object
}
