/*
 * These tests build a one-page document through the SDK's own page and document storage and load
 * it back as the host would. They hand it to an AcknowledgementViewModel whose ScannerComponent is
 * a recording Session. AcknowledgementView is composed in a Robolectric activity and driven by
 * tapping buttons found by their accessibility descriptions. The test checks that each tap reaches
 * the session as a reject or accept of that page. It also checks that an AnalyticsManager
 * subscriber receives the matching events in the same order.
 */
package ui.acknowledgement

import analytics.AnalyticsManager
import analytics.AnalyticsSubscriber
import app.review.idle
import app.review.tap
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.gallero.page.DocumentData
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementScreenConfiguration
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

/** The acknowledgement step of the document scanner: the snapped page is kept or thrown away through the session. */
@RunWith(RobolectricTestRunner::class)
class AcknowledgementViewTest {

    /**
     * One SDK over the Robolectric application; the helper below uses its page storage, document
     * storage and documentApi, so the document it writes is the one it loads.
     */
    private val sdk = GalleroSDK(RuntimeEnvironment.getApplication())

    /** A stored one-page document (as the SDK writes it), loaded as the host loads it. */
    private fun onePageDocument(): Document {
        // The same random id is passed to pageStorage.add and used as the document's id, its JSON
        // file name and the id it is loaded by.
        val uuid = UUID.randomUUID().toString()
        val page = sdk.sdkComponent.pageStorage.add(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), uuid)
        // The document's folder is created first, because writeText opens a plain file stream,
        // which fails when the parent directory does not exist.
        sdk.sdkComponent.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(DocumentData(uuid, 0L, listOf(page), pdfURI = "", tiffURI = "").toJson().toString())
        return sdk.documentApi.loadDocument(uuid).getOrThrow()
    }

    /** The host's side: which page was kept or rejected. */
    private class Session(override val pages: Document) : ScannerComponent {
        /**
         * Kept in call order as "accept <id>" or "reject <id>", so the test can compare the whole
         * sequence with a single list equality.
         */
        val decisions = mutableListOf<String>()
        override suspend fun acceptPage(pageId: String) { decisions += "accept $pageId" }
        override suspend fun rejectPage(pageId: String) { decisions += "reject $pageId" }
    }

    @Test
    fun retakeAndAcceptReachTheSessionWithTheirAnalyticsEvents() {
        ShadowChoreographer.setPaused(true)
        val document = onePageDocument()
        val pageId = document.pages.single().uuid
        val session = Session(document)
        val events = mutableListOf<AnalyticsEvent>()
        val analytics = AnalyticsManager().apply {
            addSubscriber(object : AnalyticsSubscriber {
                // Keeps a copy of each event as it was when logged, so the list compared below
                // holds the events' state at logging time.
                override fun logEvent(event: AnalyticsEvent) { events += event.copy() }
            })
        }
        val white = GalleroColor("#FFFFFF", false)
        // The page's quality is not OK: its accept button is the one for that case.
        val configuration = AcknowledgementScreenConfiguration().apply { bottomBar.acceptWhenNotOkButton.accessibilityDescription = "acceptNotOk" }
        // Dispatchers.Unconfined runs the view model's coroutines at once on the calling thread,
        // and Session's suspend functions never suspend, so each tap's decision is recorded before
        // the next line runs; the page id goes in under the Bundle's pageIdArg key.
        val viewModel = AcknowledgementViewModel(
            analytics, configuration, white, white, session, Dispatchers.Unconfined,
            Bundle().apply { putString("pageIdArg", pageId) },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The provider always returns the same view model, so the composed view and the test share
        // one instance and its session.
        activity.setContent { AcknowledgementView(viewModelProvider = { viewModel }, paddingValues = androidx.compose.foundation.layout.PaddingValues()) }
        idle()

        // Retake comes before accept, which is why "reject" leads both the decisions and the event
        // names expected below.
        activity.tap("accessibilityDescriptionAcknowledgementRetakeButton")
        activity.tap("acceptNotOk")
        assertEquals(listOf("reject $pageId", "accept $pageId"), session.decisions)
        // The page has no measured quality: both events say so.
        assertEquals(listOf("retake_image", "proceed_with_image"), events.map { it.name })
        // The values of both events are mapped, and distinct().single() requires them to be one
        // and the same list, which must be just DOCUMENT_NOT_DETECTED.
        assertEquals(listOf("DOCUMENT_NOT_DETECTED"), events.map { it.values }.distinct().single())
    }
}
