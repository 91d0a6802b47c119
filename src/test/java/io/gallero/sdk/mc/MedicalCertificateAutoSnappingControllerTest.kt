/*
 * Runs MedicalCertificateAutoSnappingController attached to a GalleroCameraContainerView fed by
 * CameraConfig.MockConfig, and counts the pictures that reach a PictureCallback2 on the view. The
 * controller snaps only for a trySnap whose Param is true, only while isEnabled is true, and not
 * while the activity is stopped. A snap request made during a pause is not replayed after resume.
 * An AutoSnappingCallback that returns true takes the snap over, and the next good request still
 * calls it again. The camera configuration is a process-wide holder, reset after each test.
 */
package io.gallero.sdk.mc

import android.graphics.PointF
import androidx.activity.ComponentActivity
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.PictureCallback2
import camera.preview.ResourceProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import snapping.AutoSnappingCallback

/**
 * The auto-snapping controller on a (mock) camera view takes a picture through the view when its
 * predicates hold, and none when the result fails them, while the camera is paused or while the
 * controller is disabled.
 */
@RunWith(RobolectricTestRunner::class)
class MedicalCertificateAutoSnappingControllerTest {

    /**
     * Restores the shared CameraX config so the MockConfig does not carry over into other tests.
     */
    @After
    fun resetCameraConfig() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    /** Moves the main looper's clock on, giving the mock camera's background work real time too. */
    private fun idle(ms: Long, until: () -> Boolean = { false }) {
        // One round per 50 ms of looper time, with 20 ms of real sleep each: idle(500) is 10
        // rounds, and idle(10_000) is at most 200. The optional condition ends the wait early.
        repeat((ms / 50).toInt()) {
            if (until()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun snapsWhenItsPredicatesHoldAndNotWhenTheyFailOrWhilePaused() {
        // One PNG serves both as the frame source and as the captured picture.
        val image = File.createTempFile("certificate", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = image.toURI().toString()
                override val capturedImagePath = image.absolutePath
            },
        )
        // The ActivityController is kept, not just the activity, so the test can pause, stop,
        // start and resume it later.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val camera = GalleroCameraContainerView(activity.get())
        // The lifecycle owner is set before the view is shown so the camera binds to the
        // activity's lifecycle.
        camera.lifecycleOwner = activity.get()
        activity.get().setContentView(camera)
        val pictures = AtomicInteger()
        camera.addPictureCallback(object : PictureCallback2 {
            override fun onPictureTakenInternal(image: ImageRef, orientation: Int, finderRect: List<PointF>, mirrored: Boolean) {
                pictures.incrementAndGet()
            }
        })
        val controller = MedicalCertificateAutoSnappingController.attach(camera, GalleroSdkMedicalCertificateScanner.create().getOrThrow())
        idle(500) // shake detection: the device counts as still once it has not moved for a moment

        // Param(false) fails the predicates, so no picture may follow.
        controller.trySnap(MedicalCertificateAutoSnappingController.Param(false))
        idle(500)
        assertEquals(0, pictures.get())

        controller.trySnap(MedicalCertificateAutoSnappingController.Param(true))
        // Waits until the first picture arrives, then checks that exactly one came from this
        // single request.
        idle(10_000) { pictures.get() > 0 }
        assertEquals(1, pictures.get())

        // With the controller disabled, a good request takes no picture.
        controller.isEnabled = false
        controller.trySnap(MedicalCertificateAutoSnappingController.Param(true))
        idle(1000)
        assertEquals(1, pictures.get())

        controller.isEnabled = true
        // The request arrives while the activity is stopped; after resuming and a full second of
        // idling, the count is still 1, so it was dropped rather than queued.
        activity.pause().stop()
        controller.trySnap(MedicalCertificateAutoSnappingController.Param(true))
        activity.start().resume()
        idle(1000)
        assertEquals(1, pictures.get())
    }

    /** A callback that takes a snap over ends that snap: the next good result snaps (asks it) again. */
    @Test
    fun snapsAgainAfterTheCallbackTookASnapOver() {
        val image = File.createTempFile("certificate", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = image.toURI().toString()
                override val capturedImagePath = image.absolutePath
            },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val camera = GalleroCameraContainerView(activity.get())
        camera.lifecycleOwner = activity.get()
        activity.get().setContentView(camera)
        val controller = MedicalCertificateAutoSnappingController.attach(camera, GalleroSdkMedicalCertificateScanner.create().getOrThrow())
        val takenOver = AtomicInteger()
        // Counts each call and always returns true, because the count is positive after
        // incrementing; per the class comment, true means the callback took the snap over.
        controller.setAutoSnappingCallback(object : AutoSnappingCallback {
            override fun onAutoSnapping() = takenOver.incrementAndGet() > 0
        })
        idle(500)

        repeat(2) {
            controller.trySnap(MedicalCertificateAutoSnappingController.Param(true))
            idle(500)
        }
        // Two good requests give two callback calls, so the first takeover did not block the
        // second snap.
        assertEquals(2, takenOver.get())
    }
}
