/*
 * Robolectric tests of the document data extractor screen as SBDRtuUiDDE launches it. startScreen
 * starts the SDK, grants the camera permission, points the mock camera at a frame path, has the
 * launcher start the screen from a host activity, and builds the screen from the recorded intent.
 * replyOf waits for the screen to finish and feeds its result back through handleActivityResult,
 * whose delegate records every reply. One test cancels by back press; the other supplies a blank
 * PNG and expects the licence error.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDDE
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * The document data extractor from just behind the launcher's licence check: SBDRtuUiDDE starts the document data extractor
 * screen from its intent over the mock camera. Without frames the screen shows its top bar and
 * guidance and the back press comes back to the plugin's reply as the cancel; with frames, the
 * frame handler's licence check (the stand-in refuses) ends the screen with the licence error.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorScreenTest {

    /**
     * JUnit makes a new instance for each test, so this list and the launcher start fresh every
     * time.
     */
    private val replies = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onRejectPromise(error: SBWrapperError?) { replies += error }
        override fun onResolvePromise(result: Any?) { replies += result }
    }
    /**
     * Built with an empty configuration; it delivers to delegate the reply for whatever result it
     * is handed.
     */
    private val launcher = SBDRtuUiDDE(JSONObject(), delegate)

    @After
    fun resetCamera() {
        // Restores the shared camera singleton for the tests that follow.
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    /**
     * Finds Compose roots in the view tree and reads their unmerged semantics, keeping texts
     * separate.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /** Starts the screen from the launcher's intent over the mock camera showing [framePath]. */
    private fun startScreen(framePath: String): ActivityController<DocumentDataExtractorActivity> {
        val application = RuntimeEnvironment.getApplication()
        // The SDK must be initialised before the screen is built; granting the permission lets the
        // screen use the mock camera.
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = framePath
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
        val host = Robolectric.setupActivity(Activity::class.java)
        launcher.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        // The request code must match the one the launcher uses, so a change to that code fails
        // here.
        assertEquals(280406, started.requestCode)
        return Robolectric.buildActivity(DocumentDataExtractorActivity::class.java, started.intent).setup()
    }

    /** Waits (bounded, in real time: the mock camera's frames come from background threads) for the screen to finish, then hands its result to the launcher. */
    private fun replyOf(controller: ActivityController<DocumentDataExtractorActivity>): List<Any?> {
        // At most 200 rounds of a 20 ms sleep plus 50 ms of looper time; the assertion below fails
        // if the screen never finishes.
        repeat(200) { if (!controller.get().isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
        assertTrue(controller.get().isFinishing)
        // Hands over the result code and intent as the platform would when the screen closes.
        launcher.handleActivityResult(shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
        ShadowLooper.idleMainLooper()
        // Returns the whole list, so callers can tell one reply from several.
        return replies
    }

    @Test
    fun documentDataScreenShowsItsGuidanceAndReturnsTheCancel() {
        val controller = startScreen(framePath = "")
        // Twenty 50 ms rounds let the top bar and guidance compose.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        val texts = texts(controller.get().window.decorView)
        assertTrue("$texts", texts.containsAll(listOf("Document Scanner", "Scan your document", "Looking for a document...")))

        controller.get().onBackPressedDispatcher.onBackPressed()
        // Exactly one reply, with status CANCELED.
        assertEquals(listOf("CANCELED"), replyOf(controller).map { JSONObject(it.toString()).getString("status") })
    }

    @Test
    fun documentDataScreenEndsWithTheLicenceErrorOnItsFirstFrame() {
        // A new TYPE_INT_RGB image is all zero, so the frame is a black 320×240 PNG.
        val frame = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", it) }
        val reply = replyOf(startScreen(frame.absolutePath)).single()
        // The one reply must be an SBWrapperError whose message mentions License, not a status
        // JSON.
        assertTrue("$reply", reply is SBWrapperError && reply.message!!.contains("License"))
    }
}
