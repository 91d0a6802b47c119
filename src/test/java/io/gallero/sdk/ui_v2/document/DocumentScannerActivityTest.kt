/*
 * Starts the document scanner activity from the intent that the SBDRtuUiDocumentScanner launcher
 * fires, with camera permission granted and the camera switched to MockConfig fed from a blank
 * PNG. The test then reads the activity's Compose texts and its result. Because the flow also uses
 * background dispatchers, work is driven by idling the main looper in short steps until a
 * condition holds. The delegate's replies are collected in order, and the camera config is
 * restored to CameraXConfig after each test.
 */
package io.gallero.sdk.ui_v2.document

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.valvono.host.DocScannerHostViewModel
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * The document scanner flow from just behind the launcher's licence check: started by the intent
 * SBDRtuUiDocumentScanner builds, it opens on the camera step with the mock camera's frames; the flow's own
 * licence check (the stand-in refuses) then closes it with the licence error in the plugin's reply.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerActivityTest {

    /**
     * Rejections and resolutions land in one list, so a test can assert that exactly one reply of
     * the expected kind arrived.
     */
    private val replies = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onRejectPromise(error: SBWrapperError?) { replies += error }
        override fun onResolvePromise(result: Any?) { replies += result }
    }

    @Before
    fun startSdkAndMockCamera() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        // Frames only as the test moves the clock (endless animations would never let the looper idle).
        ShadowChoreographer.setPaused(true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // A blank 320 by 240 RGB image written to a temporary PNG serves as both the preview
        // frames and the captured image.
        val frame = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frame.absolutePath
                override val capturedImagePath: String? = frame.absolutePath
            },
            delayBetweenFramesMs = 10,
        )
    }

    @After
    fun resetCamera() {
        // Resets the holder's shared config, which would otherwise carry the mock camera into
        // later tests.
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    /**
     * Uses the unmerged tree so that each text node is reported on its own, which lets duplicate
     * titles be counted.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /** The flow hands work to background dispatchers: idle the main looper until [done], bounded generously. */
    private fun idleUntil(seconds: Long = 60, done: () -> Boolean) {
        // Each round advances the main looper by 50 ms and sleeps 10 ms of real time for
        // background threads. The loop stops when done() holds or the deadline passes, without
        // failing, so the caller's own assertion reports a timeout.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun documentScannerFromItsLauncherIntentShowsTheCameraThenEndsWithTheLicenceError() {
        val launcher = SBDRtuUiDocumentScanner(JSONObject(), delegate)
        val host = Robolectric.setupActivity(Activity::class.java)
        launcher.createIntentAndStartActivity(host)
        // Robolectric records the for-result start instead of launching it, so the test builds the
        // activity itself from the recorded intent.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(280400, started.requestCode)

        val controller = Robolectric.buildActivity(DocumentScannerActivity::class.java, started.intent).setup()
        // With the choreographer paused, frames come only as the clock moves, so a full second is
        // advanced before polling for the title.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        idleUntil { texts(controller.get().window.decorView).contains("Scan document") }
        val texts = texts(controller.get().window.decorView)
        // One top bar: the camera view's.
        assertEquals("$texts", 1, texts.count { it == "Scan document" })

        // Behind the launcher's check the flow checks the licence itself (DOCUMENT_SCANNER): the stand-in refuses,
        // so the screen ends on its own with the licence error, which reaches the reply as the failure.
        idleUntil(20) { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        // The activity's result code and intent are handed back to the launcher, which turns them
        // into the delegate's reply.
        launcher.handleActivityResult(shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
        ShadowLooper.idleMainLooper()
        val reply = replies.single()
        // The reply itself is the failure message, so a wrong reply is printed when the assertion
        // fails.
        assertTrue("$reply", reply is SBWrapperError && reply.message!!.contains("License"))
    }

    @Test
    fun aDocumentUuidNotStoredIsReportedAndNothingIsStoredUnderIt() {
        val launcher = SBDRtuUiDocumentScanner(JSONObject("""{"documentUuid":"not-stored"}"""), delegate)
        val host = Robolectric.setupActivity(Activity::class.java)
        launcher.createIntentAndStartActivity(host)
        val controller = Robolectric.buildActivity(DocumentScannerActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        // forceCloseCallback is filled in asynchronously; once set, it is cast to the host view
        // model to reach the document and its error events.
        idleUntil { controller.get().forceCloseCallback.get() != null }
        val scanner = controller.get().forceCloseCallback.get() as DocScannerHostViewModel
        // The document property is read for its effect, and the idle that follows lets any error
        // it raises reach errorEvents.
        scanner.document
        ShadowLooper.idleMainLooper()

        assertTrue(scanner.errorEvents.replayCache.single().message!!.contains("not-stored"))
        // The failed load must not create a document under the requested uuid.
        assertFalse(GalleroSDK(RuntimeEnvironment.getApplication()).documentApi.isDocumentExist("not-stored").getOrThrow())
    }
}
