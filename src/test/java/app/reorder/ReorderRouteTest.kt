/*
 * Drives DocumentScannerView end to end in a Robolectric activity and finds what it shows through
 * Compose semantics instead of a compose test rule. windows reads every attached root view from
 * WindowManagerGlobal by reflection, so popup windows such as the more menu are searched too;
 * nodes flattens each Compose root's semantics tree and says matches a node's text or content
 * description. tap invokes a node's OnClick action directly, drag sends real touch events to the
 * decor view, and idleUntil pumps the main looper until a condition holds or 30 seconds pass. Each
 * test pauses the choreographer first, so frames advance only as the looper is idled.
 */
package app.reorder

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.document.DocumentScannerView
import io.gallero.page.DocumentData
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/**
 * The document scanner's "reorder" route: the review's more menu opens the reorder screen over the host's
 * document; a page dragged onto another's place and Done reorder the document and return to the review.
 * The review's crop opens the "cropping" route, whose Done returns to the review too.
 */
@RunWith(RobolectricTestRunner::class)
class ReorderRouteTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own SDK object over the
     * shared application.
     */
    private val sdk = GalleroSDK(RuntimeEnvironment.getApplication())

    /** A stored document of two pages (as the SDK writes it): its uuid and page ids. */
    private fun twoPageDocument(): Pair<String, List<String>> {
        // A random uuid keeps each test's document apart from any other in storage.
        val uuid = UUID.randomUUID().toString()
        // Two pages of different widths, 40x20 and 30x20.
        val pages = listOf(40, 30).map {
            sdk.sdkComponent.pageStorage.add(Bitmap.createBitmap(it, 20, Bitmap.Config.ARGB_8888), uuid)
        }
        sdk.sdkComponent.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(DocumentData(uuid, 0L, pages, pdfURI = "", tiffURI = "").toJson().toString())
        // Page ids in loaded order; the reorder test expects exactly this list reversed.
        return uuid to sdk.documentApi.loadDocument(uuid).getOrThrow().pages.map { it.uuid }
    }

    /** Every window's views (the more menu is a popup window of its own). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // Reads the hidden mViews list of root views by reflection; toList copies it so windows
        // opening or closing later do not change the list being searched.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // One view per window, in the order WindowManagerGlobal holds them.
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * Descends through view groups to reach every Compose root; any other leaf view contributes
     * nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> all(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Preorder: the node first, then all its descendants depth first.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes() = windows().flatMap { nodes(it) }

    /**
     * True when one of the node's Text entries equals the text exactly, or one of its content
     * descriptions does.
     */
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    private fun shows(text: String) = nodes().any { it.says(text) }

    /** The flow hands work to background dispatchers: let the main looper run until [done], bounded generously. */
    private fun idleUntil(done: () -> Boolean) {
        // The 30 second deadline is measured in real time, not looper time.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // Fails the test when the deadline passed before done became true.
        assertTrue(done())
    }

    private fun tap(text: String) {
        // The first node that both says the text and is clickable; first throws if there is none.
        nodes().first { it.says(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // 400 ms of looper time lets the tap's effects run before the next step.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    /** Presses the node saying [from] long, drags it onto the node saying [to] and lets go. */
    private fun ComponentActivity.drag(from: String, to: String) {
        // Both centres are in window coordinates, the same space the decor view's touch events
        // use.
        val start = nodes().first { it.says(from) }.boundsInWindow.center
        val end = nodes().first { it.says(to) }.boundsInWindow.center
        val view = window.decorView
        // Every event shares this down time, so they form one gesture.
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        send(MotionEvent.ACTION_DOWN, start.x, start.y)
        // The long press timeout runs on the coroutines' own clock.
        Thread.sleep(800)
        // Also advances the main looper by 800 ms so work delayed on it during the press runs.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        (1..10).forEach { step ->
            send(MotionEvent.ACTION_MOVE, start.x + (end.x - start.x) * step / 10, start.y + (end.y - start.y) * step / 10)
        }
        // Preceded by ten moves along the straight line, step k at start + (end - start) * k / 10:
        // from y 100 to y 300 the moves pass 120, 140, and so on up to 300; the release lands on
        // the target.
        send(MotionEvent.ACTION_UP, end.x, end.y)
    }

    @Test
    fun reviewsReorderOpensTheReorderScreenWhereADraggedPageAndDoneReorderTheDocument() {
        // With frames paused, the screen advances only as idleUntil and tap idle the looper.
        ShadowChoreographer.setPaused(true)
        val (uuid, pageIds) = twoPageDocument()
        val flow = DocumentScanningFlow(documentUuid = uuid, showReviewScreenOnStart = true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DocumentScannerView(configuration = flow) }
        // The more-options button only appears once the review screen has loaded the document.
        idleUntil { shows("Tap to show more options") }

        tap("Tap to show more options")
        tap("Reorder pages")
        // Waits for the reorder screen's hint and for the second page's tile, so both drag targets
        // exist.
        idleUntil { shows("Drag and drop pages to reorder") && shows("Page 2") }

        // With two pages, dropping the first onto the second's place swaps them.
        activity.drag(from = "Page 1", to = "Page 2")
        tap("Done")
        idleUntil { shows("Tap to show more options") }
        // The stored document, reloaded, must now hold the pages in reverse order.
        assertEquals(pageIds.reversed(), sdk.documentApi.loadDocument(uuid).getOrThrow().pages.map { it.uuid })
    }

    @Test
    // A sandbox of its own: after reviewsReorder... in the same sandbox, this screen runs none of its effects.
    @Config(instrumentedPackages = ["app.reorder"])
    fun cropStepsDoneReturnsToTheReviewAndDoesNotEndTheScan() {
        // Same paused-frame setup as the reorder test.
        ShadowChoreographer.setPaused(true)
        val flow = DocumentScanningFlow(documentUuid = twoPageDocument().first, showReviewScreenOnStart = true)
        // The crop step's polygon view needs the SDK started (after the document: its start makes the SDK's folder too).
        GalleroSDKInitializer().setLogging(false, false).initialize(RuntimeEnvironment.getApplication())
        // Collects every text the scanner passes to onText; it must stay empty, since returning
        // from the crop step must not end the scan.
        val finished = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DocumentScannerView(configuration = flow, onText = { finished += it }) }
        // The crop button marks the review screen as ready.
        idleUntil { shows("Tap to crop the page") }
        // The pager's first page report opens the review's 300 ms action window.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)

        tap("Tap to crop the page")
        // Waits until the cropping screen is up and the review's crop button is gone.
        idleUntil { shows("Tap to apply changes") && !shows("Tap to crop the page") }
        tap("Tap to apply changes")
        // The crop button showing again means the flow is back on the review.
        idleUntil { shows("Tap to crop the page") }
        assertEquals(emptyList<String>(), finished)
    }
}
