package io.gallero.sdk.ui.camera

import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The CameraX camera view of the screens starts and stops its preview without a camera. */
@RunWith(RobolectricTestRunner::class)
class GalleroCameraXViewTest {

    @Test
    fun previewStartsAndStopsWithoutACamera() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val camera = GalleroCameraXView(activity)
        camera.lifecycleOwner = activity
        activity.setContentView(camera)
        ShadowLooper.idleMainLooper()
        camera.takePicture(false)
        assertFalse(camera.isFlashEnabled())
        camera.stopPreview()
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }
}
