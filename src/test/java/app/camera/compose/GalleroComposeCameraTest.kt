/*
 * Checks end to end under Robolectric that the Compose camera, configured to replay a still image
 * file, sends frames to a handler registered through onCameraViewCreated, each cropped to the
 * finder. The test writes a 300x400 PNG, points the process-wide CameraConfigHolder at a mock
 * config over it, builds an activity, sets the content and pumps the main looper until the handler
 * has seen a finder. The handler's lists are written from the frame-delivery side and read by the
 * test, so they are copy-on-write lists. resetCameraConfig must run after each test to put the
 * global config back.
 */
package app.camera.compose

import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.button.FinderConfiguration
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.FrameHandler
import camera.preview.ResourceProvider
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The Compose camera of the scanner screens: it shows the camera the config selects (here the
 * mock camera), hands it to the screen, and the screen's frame handler (default cropping) gets the
 * part of the frame inside the finder that the finder overlay lays out.
 */
@RunWith(RobolectricTestRunner::class)
class GalleroComposeCameraTest {

    /**
     * A minimal view model: flash off, fps limit 0 and FULL_HD resolution are the only values it
     * sets.
     */
    private class TestCameraViewModel : CameraViewModel(
        flashAvailable = false,
        initialFpsLimit = 0,
        initialLiveScannerResolution = CameraLiveScannerResolution.FULL_HD,
    )

    /**
     * CameraConfigHolder.instance is shared by the whole process, so without this the mock config
     * would stay in place for later tests in the same sandbox.
     */
    @After
    fun resetCameraConfig() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    @Test
    fun finderPartOfTheMockFramesReachesTheScreensFrameHandler() {
        // A blank 300x400 RGB image; only its size matters, since the finder width is later
        // checked against the 300 px width.
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frameFile.absolutePath
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
        val finderRects = CopyOnWriteArrayList<Rect>()
        val imageSizes = CopyOnWriteArrayList<Pair<Int, Int>>()
        // Records the finder rectangle when a frame carries one, and the decoded image size of
        // every frame.
        val handler = object : FrameHandler() {
            override fun handleFrame(frame: FrameHandler.Frame): Boolean {
                // getOrThrow makes the handler throw if the frame's image info cannot be read.
                val image = frame.image.info().getOrThrow()
                frame.finderRect?.let { finderRects.add(it) }
                imageSizes.add(image.width to image.height)
                return false
            }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screens set this from the camera permission.
        val viewModel = TestCameraViewModel().apply { permissionEnabled.value = true }
        activity.setContent {
            GalleroComposeCamera(
                viewModelProvider = { viewModel },
                finderConfiguration = FinderConfiguration(),
                onCameraViewCreated = { camera -> camera.addFrameHandler(handler) },
            )
        }
        // At most 200 rounds of 50 ms looper time plus 10 ms of real sleep; once a finder is
        // recorded, return@repeat skips the rest of each remaining round.
        repeat(200) {
            if (finderRects.isNotEmpty()) return@repeat
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        val finder = finderRects.firstOrNull()
        // Fails if no frame with a finder arrived within the 200 rounds.
        assertNotNull(finder)
        // A square finder inside the frame, away from its edges; the handler gets that part.
        assertTrue(finder!!.width() in 1 until 300 && finder.width() == finder.height())
        // The image handed over must be exactly finder-sized: a 200x200 finder must give a 200x200
        // image.
        assertEquals(finder.width() to finder.height(), imageSizes.first())
    }
}
