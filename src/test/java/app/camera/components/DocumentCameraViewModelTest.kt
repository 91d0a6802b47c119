/*
 * Robolectric tests of DocumentCameraViewModel wired to a real DocScannerHostViewModel. All
 * coroutine work runs on unconfined dispatchers, so steps run inline, and the tests move forward
 * by idling the main looper. A page that reaches the page step is refused by its licence check,
 * and that refusal in the host's error events is how each test sees that a picture went through.
 * The camera tests put the step's Compose screen into a plain activity over a mock camera config
 * that reads a temp PNG. They then count pixels of a configured colour to see the snap feedback
 * and the auto-snap progress drawn.
 */
package app.camera.components

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.detector.DocumentDetector
import app.scanner.common.ScanCallbacks
import app.valvono.host.DocScannerHostViewModel
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.shadows.NoDocument
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/**
 * The document scanner's camera step: a taken picture goes to the host's document as a page; the step's
 * screen binds the (mock) camera to the view model's frame analysis and shows the snap feedback the configuration selects.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCameraViewModelTest {

    /**
     * Robolectric's application, also the Context used by the SDK, the camera view models and the
     * permission grant.
     */
    private val application = RuntimeEnvironment.getApplication()
    /**
     * One flow shared by host and camera view models; tests change its camera screen settings
     * before building the view model that reads them.
     */
    private val flow = DocumentScanningFlow()
    /**
     * A real SDK supplies storage, file IO and the document API, and three Unconfined dispatchers
     * make the host's work run inline.
     */
    private val host = GalleroSDK(application).let { sdk ->
        DocScannerHostViewModel(
            flow, DocumentNativeConfiguration(), sdk.sdkComponent.documentStorage, sdk.sdkComponent.pageStorage,
            sdk.fileIOProcessor, sdk.documentApi, sdk.sdkComponent.documentRepository,
            Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
    }.also { it.errorEvents.resetReplayCache() } // The host's own licence check's refusal: a failure seen later is the page step's.

    /** The page step ran: the page check (the licence stand-in) refused the page, which reaches the host. */
    private fun pageRefused() = host.errorEvents.replayCache.singleOrNull() is Result.InvalidLicenseError

    /**
     * Unconfined on all three, so frame analysis and page work resume on whichever thread calls
     * them, without a hop.
     */
    private val dispatchers = object : ScanCallbacks {
        override val mainDispatcher = Dispatchers.Unconfined
        override val ioDispatcher = Dispatchers.Unconfined
        override val computationDispatcher = Dispatchers.Unconfined
    }
    /**
     * The camera used by the first two tests; the others build their own with a different scanner
     * factory or dispatchers.
     */
    private val camera = DocumentCameraViewModel(
        host, flow, DocumentScannerFactory(), DocumentQualityAnalyzerFactory(), dispatchers, DocumentDetector,
        application, Bundle(),
    )

    @After
    fun resetCameraConfig() {
        // showCameraStep puts a MockConfig into this shared holder; resetting it keeps the mock
        // camera from carrying over into the next test in the same sandbox.
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    @Test
    fun takenPictureGoesToTheHostsDocumentAndThePageCheckRefusalReachesTheHost() {
        // A blank 40 × 30 bitmap; its content does not matter because the page is refused.
        val picture = ImageRef.fromBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))

        // Passed as a manual capture with orientation 0.
        camera.onPictureTaken(picture, CaptureInfo(imageOrientation = 0, isCapturedAutomatically = false))
        // Runs whatever the page step posted to the main looper before the asserts.
        ShadowLooper.idleMainLooper()

        // The page's image processing checks the licence: the refused page leaves the document as it was, the
        // refusal ends the flow through the host.
        assertEquals(0, host.document.pages.size)
        assertTrue(pageRefused())
        // After the refused page, the camera is back in IdleState rather than left in a captured
        // state.
        assertEquals(IdleState, camera.frameState.value)
    }

    @Test
    fun cameraStepBindsTheMockCameraToTheFrameAnalysisAndASnapGoesToThePageStep() {
        // Returns only once frames have moved frameState off IdleState.
        showCameraStep(camera)

        // The shutter's snap: the mock camera's picture goes to the page step.
        camera.onSnapClicked()
        // The snap's picture is read from the mock config's capturedImagePath; up to 200 looper
        // rounds are allowed for it to reach the page step.
        idleUntil { pageRefused() }
        assertTrue(pageRefused())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSnapShowsTheSnapFeedbackTheConfigurationSelects() {
        // ARGB int of the colour given to the check mark background below, compared pixel for
        // pixel.
        val checkMarkCircle = 0xFFFF00FF.toInt()
        flow.screens.camera.captureFeedback.snapFeedbackMode =
            PageSnapCheckMarkAnimation(checkMarkBackgroundColor = GalleroColor("#FFFF00FF"))
        // Frame work on the main looper, so the screen sees the captured state before the page step ends it.
        val mainLooperWork = object : ScanCallbacks {
            override val mainDispatcher = Dispatchers.Unconfined
            override val ioDispatcher = Dispatchers.Unconfined
            // Only computation moves to Dispatchers.Main, which under Robolectric runs on the main
            // looper, so frame results arrive only as the test idles it.
            override val computationDispatcher = Dispatchers.Main
        }
        val camera = DocumentCameraViewModel(
            host, flow, DocumentScannerFactory(), DocumentQualityAnalyzerFactory(), mainLooperWork, DocumentDetector,
            application, Bundle(),
        )
        val screen = showCameraStep(camera).window.decorView
        // Before any snap no pixel has the check mark colour, so any later count comes from the
        // feedback.
        assertEquals(0, pixelsOf(screen, checkMarkCircle))

        camera.onSnapClicked()
        idleUntil { pageRefused() }
        // Into the check mark's shown time (after its 250 ms fade in, before its fade out).
        repeat(8) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        // A count above 100 requires a drawn area, not just a few matching pixels.
        assertTrue(pixelsOf(screen, checkMarkCircle) > 100)
    }

    @Test
    // In a sandbox of its own: a second camera screen in the sandbox of cameraStepBinds... does not bind its camera.
    @Config(instrumentedPackages = ["app.camera.components"])
    fun autoSnapWaitsWhileTheDocumentStaysFoundForTheSensitivitysTimePlusTheDelay() {
        // Its scanner finds a document on every frame, so the auto-snap countdown starts as soon
        // as frames arrive.
        val camera = DocumentCameraViewModel(
            host, flow, documentFound(), DocumentQualityAnalyzerFactory(), dispatchers, DocumentDetector, application, Bundle(),
        )
        showCameraStep(camera)
        // The countdown starts with the first found document (within the last 50 ms step).
        idleUntil { camera.frameState.value == ScanningState }
        assertEquals(ScanningState, camera.frameState.value)

        // The default sensitivity 0.66 and delay 200 ms give (1 - 0.66) * 3 s + 200 ms = 1.22 s; frames keep coming.
        repeat(22) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertFalse(pageRefused())
        // The remaining ~120 ms and the page step then finish within idleUntil's rounds.
        idleUntil { pageRefused() }
        assertTrue(pageRefused())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // A sandbox of its own (this graphics mode with these packages), for the reason autoSnapWaits... gives.
    @Config(instrumentedPackages = ["app.camera.components"])
    fun theAutoSnapProgressOutlineGrowsAlongTheDocumentWhileTheCountdownRuns() {
        val progressColor = 0xFFFF00FF.toInt()
        // Progress style in the counted colour; the second colour has zero alpha, so it adds no
        // matching pixels.
        flow.screens.camera.polygon.autoSnapProgress = PolygonStyle(GalleroColor("#FFFF00FF"), GalleroColor("#00000000"), 6.0)
        // Normalized corners of a centred square spanning 60% of each side of the frame.
        val corners = listOf(PointF(0.2f, 0.2f), PointF(0.8f, 0.2f), PointF(0.8f, 0.8f), PointF(0.2f, 0.8f))
        val camera = DocumentCameraViewModel(
            host, flow, documentFound(corners), DocumentQualityAnalyzerFactory(), dispatchers, DocumentDetector, application, Bundle(),
        )
        val screen = showCameraStep(camera).window.decorView
        idleUntil { camera.frameState.value == ScanningState }

        // Along the 1.22 s countdown (see autoSnapWaits...) the outline in the progress style grows.
        val shown = (1..3).map {
            repeat(6) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
            pixelsOf(screen, progressColor)
        }
        assertFalse(pageRefused())
        // The three counts go into the failure message.
        assertTrue("$shown", shown[0] > 0 && shown[1] > shown[0] && shown[2] > shown[1])
    }

    // A scanner that finds a document (at [corners]) on every frame (the engine's stand-in finds none).
    private fun documentFound(corners: List<PointF> = emptyList()) = object : IDocumentScannerFactory {
        // Wraps the real scanner created for the same configuration and delegates everything
        // except run; getOrThrow fails the test if creation fails.
        override fun create(configuration: DocumentScannerConfiguration): Result<DocumentScanner> =
            Result.Success(object : DocumentScanner by DocumentScannerFactory().create(configuration).getOrThrow() {
                // Every frame gets the no-document detection with status changed to OK and the
                // given corners; the default empty list gives a found document with no outline
                // points.
                override fun run(image: ImageRef) =
                    Result.Success(NoDocument.detection().copy(status = DocumentDetectionStatus.OK, pointsNormalized = corners))
            })
    }

    private fun pixelsOf(view: View, color: Int): Int {
        // Needs a laid-out view, since createBitmap throws for zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Renders the view tree into the bitmap; under GraphicsMode NATIVE this is real drawing of
        // what Compose produced.
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Exact ARGB equality, so blended or antialiased edge pixels are not counted.
        return pixels.count { it == color }
    }

    // The step on screen over the mock camera, its frames analysed.
    private fun showCameraStep(camera: DocumentCameraViewModel): ComponentActivity {
        // A 300 × 400 RGB image written as PNG; both the frames and the captured picture are read
        // from this file.
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frameFile.absolutePath
                override val capturedImagePath = frameFile.absolutePath
            },
            delayBetweenFramesMs = 10,
        )
        // With the Choreographer paused, frame callbacks run only when the looper clock is
        // advanced, so drawing follows the test's idleMainLooper steps.
        ShadowChoreographer.setPaused(true)
        // Granted before the screen is composed, as the camera needs it.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // setup() takes the activity through to resumed before the content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DocumentCameraView(viewModel = camera) }
        // Waits until the view model reports a state other than IdleState, meaning frames are
        // being analysed.
        idleUntil { camera.frameState.value != IdleState }
        assertNotEquals(IdleState, camera.frameState.value)
        return activity
    }

    private fun idleUntil(done: () -> Boolean) {
        // At most 200 rounds, about 10 s of looper time and 2 s of sleep; it returns quietly when
        // done() never holds, leaving the caller's assert to fail.
        repeat(200) {
            if (done()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // The real sleep lets camera and analysis threads make progress between looper steps.
            Thread.sleep(10)
        }
    }
}
