package io.gallero.sdk.ui.camera.mock

import android.graphics.PointF
import android.graphics.Rect
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.FrameHandler
import camera.preview.PictureCallback2
import camera.preview.ResourceProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk_wrapper.Reply
import io.gallero.sdk_wrapper.StartClass
import io.gallero.sdk_wrapper.assertLicenseError
import io.gallero.sdk_wrapper.initializeWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock
import io.gallero.sdk_wrapper.resetWrapper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The mock camera: the start class's "camera" call answers the licence error; behind the check, the config SBMock reads from the call's arguments shows a frame from an image file: the
 * camera container of the screens picks it, it feeds the image to the frame handlers, and a taken
 * picture is the configured captured image.
 */
@RunWith(RobolectricTestRunner::class)
class GalleroMockCameraViewTest {

    @After
    fun resetCameraConfig() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
        resetWrapper()
    }

    private fun awaitOnMainLooper(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun framesFromTheImageReachTheFrameHandlersAndThePictureIsTheCapturedImage() {
        initializeWrapper()
        assertLicenseError(StartClass().send("camera", mapOf("imageFileUri" to "file:///frame.png")))
        assertTrue(CameraConfigHolder.instance.config is CameraConfig.CameraXConfig)

        // Just behind the check: the job's own reading of its arguments into the camera config.
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        val captureFile = File.createTempFile("capture", ".png").also { ImageIO.write(BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", it) }
        val reply = Reply()
        SBMock::class.java.getDeclaredMethod("runCamera", JSONObject::class.java, SBResultDelegate::class.java)
            .apply { isAccessible = true }
            .invoke(SBMock, JSONObject(mapOf("imageFileUri" to frameFile.toURI().toString(), "captureFileUri" to captureFile.toURI().toString())), reply)
        assertNull(reply.await().code)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val camera = GalleroCameraContainerView(activity)
        camera.lifecycleOwner = activity
        val frames = CopyOnWriteArrayList<Pair<Int, Int>>()
        camera.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(frame: FrameHandler.Frame): Boolean {
                frames.add(frame.width to frame.height)
                return false
            }
        })
        val pictureSizes = CopyOnWriteArrayList<Int>()
        camera.addPictureCallback(object : PictureCallback2 {
            override fun onPictureTakenInternal(image: ImageRef, orientation: Int, finderRect: List<PointF>, mirrored: Boolean) {
                pictureSizes.add(image.info().getOrThrow().width)
            }
        })
        activity.setContentView(camera)
        assertTrue(camera.galleroCameraView is GalleroMockCameraView)

        awaitOnMainLooper { frames.size >= 2 }
        assertTrue(frames.size >= 2)
        assertEquals(40 to 30, frames.first())

        camera.takePicture(false)
        awaitOnMainLooper { pictureSizes.isNotEmpty() }
        assertEquals(listOf(20), pictureSizes)
    }

    /** A finder overlay beside the camera (the layouts' finder_overlay) gives the frame handlers its part of the frame. */
    @Test
    fun aFinderOverlayBesideTheCameraCropsTheFrames() {
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frameFile.toURI().toString()
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val camera = GalleroCameraContainerView(activity)
        camera.lifecycleOwner = activity
        val finderRects = CopyOnWriteArrayList<Rect?>()
        camera.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(frame: FrameHandler.Frame): Boolean {
                finderRects.add(frame.finderRect)
                return false
            }
        })
        activity.setContentView(FrameLayout(activity).apply {
            addView(camera)
            addView(FinderOverlayView(activity, null).apply { id = io.gallero.sdk.R.id.finder_overlay })
        })

        awaitOnMainLooper { finderRects.size >= 2 }
        assertNotNull(finderRects.last())
    }
}
