/*
 * Tests ReviewViewModel and ReviewScreenView against a fake ScanSession. Session deletes pages
 * from the shared document, counts goBack calls, records updateStatus and clears the status in
 * finishProcessing, and suspends refreshPages until the test completes the refreshed deferred,
 * which lets a test hold an action halfway through. viewModel builds the model with Unconfined
 * dispatchers and a fresh Bundle; showScreen sets the content with frames paused and idles twice.
 * idle, tap, shows and scrollPagerTo come from ScreenTaps in the same package, and each gives 400
 * ms of looper time after acting.
 */
package app.review

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.valvono.host.ScanStatus
import io.gallero.page.DocumentData
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** The review step of the document scanner: the view model's and the screen's actions reach the session over its document. */
@RunWith(RobolectricTestRunner::class)
class ReviewViewModelTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own SDK object over the
     * shared application.
     */
    private val sdk = GalleroSDK(RuntimeEnvironment.getApplication())

    /** A stored document of two pages (as the SDK writes it), loaded as the host loads it. */
    private fun twoPageDocument(): Document {
        // A random uuid keeps each test's document apart in storage.
        val uuid = UUID.randomUUID().toString()
        // Two pages of different widths, 40x20 and 30x20.
        val pages = listOf(40, 30).map {
            sdk.sdkComponent.pageStorage.add(Bitmap.createBitmap(it, 20, Bitmap.Config.ARGB_8888), uuid)
        }
        sdk.sdkComponent.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(DocumentData(uuid, 0L, pages, pdfURI = "", tiffURI = "").toJson().toString())
        // The loaded document, passed to the fake session as the document it serves.
        return sdk.documentApi.loadDocument(uuid).getOrThrow()
    }

    /** The host's side: a deleted page leaves the document, a back is counted, a page refresh waits for [refreshed]. */
    private class Session(private val document: Document) : ScanSession {
        /**
         * Count of goBack calls, read by the back test.
         */
        var backs = 0
        /**
         * Last status given to updateStatus; finishProcessing resets it to null.
         */
        var status: ScanStatus? = null
        /**
         * Keeps refreshPages suspended until the test completes it.
         */
        val refreshed = CompletableDeferred<Unit>()
        override fun document() = document
        /**
         * Each call returns a new flow holding null.
         */
        override fun state() = MutableStateFlow<ScanStatus?>(null)
        override fun goBack() { backs++ }
        /**
         * Removes the page from the shared document itself, so the view model's page list reflects
         * the deletion.
         */
        override suspend fun deletePage(pageId: String) { document.removePage(pageId) }
        override suspend fun cancel() {}
        override suspend fun finish() {}
        override suspend fun savePage(pageId: String) {}
        override suspend fun discard() {}
        override suspend fun retakePage(pageId: String) {}
        override suspend fun cropPage(pageId: String) {}
        override suspend fun updateStatus(status: ScanStatus) { this.status = status }
        /**
         * Suspends the caller until refreshed is completed.
         */
        override suspend fun refreshPages() { refreshed.await() }
        override suspend fun finishProcessing() { status = null }
        /**
         * Returns null, so opening the reorder screen produces no value here.
         */
        override suspend fun openReorder(): Unit? = null
    }

    private fun viewModel(session: Session): ReviewViewModel {
        val white = GalleroColor("#FFFFFF", false)
        // Default screen configuration, the same white colour twice, Unconfined work dispatcher
        // and an empty saved-state Bundle.
        return ReviewViewModel(
            ReviewScreenConfiguration(), 0, session, white, white, Dispatchers.Unconfined, sdk.fileIOProcessor, Bundle(),
        )
    }

    /** The review screen over [viewModel] in an activity, frames only as the test moves the clock. */
    private fun showScreen(viewModel: ReviewViewModel): ComponentActivity {
        // Frames advance only as the looper is idled.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ReviewScreenView(viewModel) }
        // The first frame reports the pager's page, which opens a 300 ms window of its own.
        idle()
        // A second 400 ms idle gives the pager's page report its own action window, so the test's
        // first tap is not dropped.
        idle()
        return activity
    }

    @Test
    fun backClearsASelectionFirstThenGoesBack() {
        val document = twoPageDocument()
        val first = document.pages.first().uuid
        val session = Session(document)
        val viewModel = viewModel(session)
        fun send(action: ReviewAction) {
            viewModel.dispatchAction(action)
            idle()
        }

        // SelectPage selects the current page, which is the first page of a new model.
        send(ReviewAction.SelectPage)
        assertEquals(first, viewModel.selectedPage.value?.uuid)
        // The first Back only clears the selection; the session is not asked to go back.
        send(ReviewAction.Back)
        assertNull(viewModel.selectedPage.value)
        assertEquals(0, session.backs)
        // With nothing selected, Back reaches the session.
        send(ReviewAction.Back)
        assertEquals(1, session.backs)
    }

    @Test
    fun aRotateRunsToItsEndThoughAnotherActionComesWhileItWaits() {
        val session = Session(twoPageDocument())
        val viewModel = viewModel(session)
        // The rotate suspends inside refreshPages until refreshed completes.
        viewModel.dispatchAction(ReviewAction.Rotate)
        idle()
        // NextPage arrives while the rotate is still waiting.
        viewModel.dispatchAction(ReviewAction.NextPage)
        idle()
        // Releases the waiting rotate.
        session.refreshed.complete(Unit)
        idle()
        // A null status shows finishProcessing ran, so the rotate ran to its end despite the
        // NextPage.
        assertNull(session.status)
    }

    @Test
    fun reviewScreenShowsThePagesAndItsNextAndDeleteButtonsReachTheSession() {
        val document = twoPageDocument()
        val (first, second) = document.pages.map { it.uuid }
        val viewModel = viewModel(Session(document))
        // The title contains a %d placeholder; the screen is expected to fill it with the page
        // count, giving "Review (2)".
        viewModel.config.topBarTitle.text = "Review (%d)"
        val activity = showScreen(viewModel)
        assertTrue(activity.shows("Review (2)"))

        // Next moves from the first page to the second.
        activity.tap("accessibilityDescriptionReviewNextPageButton")
        assertEquals(second, viewModel.currentPage.uuid)
        // Deleting the shown second page leaves only the first.
        activity.tap("accessibilityDescriptionReviewDeleteButton")
        assertEquals(listOf(first), viewModel.pages.value.map { it.uuid })
    }

    @Test
    fun zoomButtonShowsTheShownPageZoomedAndTheOverlaysCloseClearsIt() {
        val viewModel = viewModel(Session(twoPageDocument()))
        val activity = showScreen(viewModel)

        // Zooming selects the page being shown.
        activity.tap("accessibilityDescriptionReviewZoomButton")
        assertEquals(viewModel.currentPage.uuid, viewModel.selectedPage.value?.uuid)
        // Cancelling the zoom overlay clears the selection.
        activity.tap("accessibilityDescriptionZoomOverlayCancelButton")
        assertNull(viewModel.selectedPage.value)
    }

    /** The pager's pages are the review's pages: the page scrolled to becomes the view model's current page. */
    @Test
    fun scrollingThePagerToTheSecondPageMakesItTheViewModelsPage() {
        val document = twoPageDocument()
        val viewModel = viewModel(Session(document))
        val activity = showScreen(viewModel)

        // Index 1 is the second page.
        activity.scrollPagerTo(1)
        assertEquals(document.pages[1].uuid, viewModel.currentPage.uuid)
    }

    /** A page turned again while its 275 ms turn still runs ends two quarter turns on, not between quarters. */
    @Test
    fun aPageTurnedAgainMidTurnEndsOnAQuarterTurn() {
        // Paused, the animators move one 16 ms frame a step.
        ShadowChoreographer.setPaused(true)
        // Each step advances the looper by one 16 ms frame.
        fun frames(count: Int) = repeat(count) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
        // Starts on the document's first page with scale 0.
        val animator = PagePreviewAnimator(CoroutineScope(Dispatchers.Unconfined), 0, twoPageDocument().pages.first(), sdk.fileIOProcessor)
        runBlocking { animator.toggleScale() }
        // Seven frames are 112 ms, well inside the 275 ms turn, so the second toggle arrives
        // mid-turn.
        frames(7)
        runBlocking { animator.toggleScale() }
        // Forty frames are 640 ms, enough for the second turn to finish.
        frames(40)
        // The scale must be exactly 180, with zero tolerance.
        assertEquals(180f, animator.scale.value, 0f)
    }
}
