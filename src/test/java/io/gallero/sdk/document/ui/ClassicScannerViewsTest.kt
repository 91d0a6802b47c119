/*
 * Drives DocumentScannerView end to end on Robolectric, with CameraConfig.MockConfig serving a PNG
 * as the camera's frames and another PNG as its captured picture. A scanner that always reports a
 * found document feeds the frame handler. The test first checks that detections arrive while no
 * picture is taken, then turns auto-snapping on and waits for onPictureTaken. The camera
 * configuration is a process-wide holder, so it is set before the view is built and reset after
 * each test.
 */
package io.gallero.sdk.document.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import androidx.activity.ComponentActivity
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionScores
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScanningResult
import io.gallero.sdk.image.ImageRef
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The classic document camera view of the embedded camera, fed by the mock camera: it follows
 * the detections and, with auto-snapping on, takes the picture itself and hands it on as JPEG.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicScannerViewsTest {

    /**
     * CameraConfigHolder is shared across tests; restoring the CameraX config stops the MockConfig
     * leaking into the next test.
     */
    @After
    fun resetCameraConfig() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    /**
     * Writes a frame PNG and a separate 20×10 capture PNG. The capture is narrower than the 40×30
     * frame, so the width check at the end proves the handed-on JPEG came from the capture, not
     * from a frame.
     */
    private fun useMockCamera(frame: BufferedImage) {
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(frame, "png", it) }
        val captureFile = File.createTempFile("capture", ".png")
            .also { ImageIO.write(BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                // The frame path is given as a file URI, while the capture path below is a plain
                // absolute path.
                override val frameImagePath = frameFile.toURI().toString()
                override val capturedImagePath = captureFile.absolutePath
            },
            delayBetweenFramesMs = 10,
        )
    }

    /**
     * Polls the condition up to 300 times. Each round advances the main looper clock by 50 ms and
     * sleeps 10 ms so the camera's background threads progress. If the condition never holds it
     * simply returns, and the assertion that follows reports the failure.
     */
    private fun awaitOnMainLooper(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun documentViewAutoSnapsOnlyWhenEnabledAndHandsOnTheJpeg() {
        useMockCamera(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Copy-on-write lists because the callbacks may add from other threads while the test
        // thread reads them.
        val frames = CopyOnWriteArrayList<DocumentDetectionStatus>()
        val pictures = CopyOnWriteArrayList<Bitmap>()
        val view = DocumentScannerView(activity)
        // The lifecycle owner is set before initCamera so the camera can bind to the activity's
        // lifecycle.
        view.viewController.setLifecycleOwner(activity)
        view.initCamera()
        // The frame handler records the status of each successful detection and returns false.
        view.initScanningBehavior(DocumentFoundScanner(), { result ->
            (result as? ExtractionResult.Success<DocumentScannerFrameHandler.DetectedFrame>)?.let { frames.add(it.value.detectionStatus) }
            false
        }, object : IDocumentScannerViewCallback {
            override fun onCameraOpen() {}
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                pictures.add(BitmapFactory.decodeByteArray(image, 0, image.size))
            }
        })
        activity.setContentView(view)

        // Three frames show the handler runs repeatedly. With auto-snapping not yet enabled, no
        // picture may have been taken by then.
        awaitOnMainLooper { frames.size >= 3 }
        assertEquals(DocumentDetectionStatus.OK, frames.first())
        assertTrue(pictures.isEmpty())

        // Sensitivity is set before enabling, so the first frame seen with snapping on already
        // uses it.
        view.viewController.setAutoSnappingSensitivity(1f)
        view.viewController.setAutoSnappingEnabled(true)
        awaitOnMainLooper { pictures.isNotEmpty() }
        // 20 is the capture image's width; a frame would measure 40.
        assertEquals(20, pictures.first().width)
    }

    /** A document scanner that finds a document filling the frame. */
    private class DocumentFoundScanner : DocumentScanner {
        /**
         * Holds the last configuration set, so copyCurrentConfiguration returns a clone of what
         * the view set rather than the default.
         */
        private var configuration = DocumentScannerConfiguration()
        override fun copyCurrentConfiguration() = configuration.clone()
        override fun clearResult() {}
        override fun scan(image: ImageRef): Result<DocumentScanningResult> = Result.UnknownError("not used")
        override fun setConfiguration(configuration: DocumentScannerConfiguration): Result<Unit> {
            this.configuration = configuration
            return Result.Success.UNIT
        }
        /**
         * Every frame reports OK with full scores and a quadrilateral inset 10% from each edge in
         * normalised coordinates, e.g. corners from (0.1, 0.1) to (0.9, 0.9).
         */
        override fun run(image: ImageRef): Result<DocumentDetectionResult> = Result.Success(
            DocumentDetectionResult(
                status = DocumentDetectionStatus.OK,
                detectionScores = DocumentDetectionScores(1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0),
                points = emptyList(), horizontalLines = emptyList(), verticalLines = emptyList(),
                pointsNormalized = listOf(PointF(0.1f, 0.1f), PointF(0.9f, 0.1f), PointF(0.9f, 0.9f), PointF(0.1f, 0.9f)),
                horizontalLinesNormalized = emptyList(), verticalLinesNormalized = emptyList(),
                aspectRatio = 1.0, displacementVector = PointF()
            )
        )
    }
}
