/*
 * Compose test that GalleroBarcodesArOverlay uses the flow and callbacks of its latest
 * composition. The content is first composed with the flow first and then recomposed with the flow
 * second. A detection emitted on second must reach only the callback built in the second
 * composition, which records its composition's name.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.review.idle
import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The AR overlay of the barcode screens: detections reach the caller's current callbacks. */
@RunWith(RobolectricTestRunner::class)
class GalleroBarcodesArOverlayTest {

    @Test
    fun aNewFlowAndCallbacksPassedOnRecompositionAreTheOnesUsed() {
        val first = MutableSharedFlow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>(replay = 1)
        val second = MutableSharedFlow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>(replay = 1)
        // Held in mutable state, so assigning second recomposes the content with a new flow and a
        // new lambda that records "second".
        var source by mutableStateOf(first)
        val asked = CopyOnWriteArrayList<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val name = if (source === first) "first" else "second"
            // The second argument records the name of the composition that built it, then returns
            // false.
            GalleroBarcodesArOverlay(source, { asked += name; false }, {}, { _, _, _, _ -> }, { style, _ -> style }, {})
        }
        idle()
        source = second
        idle()
        val code = BarcodeItem(BarcodeFormat.QR_CODE, "Gallero", byteArrayOf(), emptyList(), null, emptyList(), emptyList(),
            emptyList(), emptyList(), upcEanExtension = "", extractedDocument = null)
        // With replay = 1, tryEmit always succeeds and keeps the value for a collector that
        // subscribes later. The frame is given a 40x30 size.
        second.tryEmit(BarcodeScannerResult(listOf(code)) to FrameHandler.Frame().copy(width = 40, height = 30))
        // Polls at most 50 times, 20 ms apart, stopping as soon as the callback has run once.
        repeat(50) { if (asked.isEmpty()) { Thread.sleep(20); idle() } }
        // distinct allows the callback to run more than once, but every call must come from the
        // second composition.
        assertEquals(listOf("second"), asked.distinct())
    }
}
