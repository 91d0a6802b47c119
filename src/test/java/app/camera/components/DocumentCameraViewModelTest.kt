package app.camera.components

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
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
import io.gallero.sdk.documentscanner.DocumentScannerFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/**
 * The document scanner's camera step (J17): a taken picture becomes a page of the host's document; the step's
 * screen binds the (mock) camera to the view model's frame analysis.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCameraViewModelTest {

    private val application = RuntimeEnvironment.getApplication()
    private val flow = DocumentScanningFlow()
    private val host = GalleroSDK(application).let { sdk ->
        DocScannerHostViewModel(
            flow, DocumentNativeConfiguration(), sdk.sdkComponent.documentStorage, sdk.sdkComponent.pageStorage,
            sdk.fileIOProcessor, sdk.documentApi, sdk.sdkComponent.documentRepository,
            Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
    }
    private val dispatchers = object : ScanCallbacks {
        override val mainDispatcher = Dispatchers.Unconfined
        override val ioDispatcher = Dispatchers.Unconfined
        override val computationDispatcher = Dispatchers.Unconfined
    }
    private val camera = DocumentCameraViewModel(
        host, flow, DocumentScannerFactory(), DocumentQualityAnalyzerFactory(), dispatchers, DocumentDetector,
        application, Bundle(),
    )

    @After
    fun resetCameraConfig() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    @Test
    fun takenPictureIsAddedToTheHostsDocumentAndThePageCheckRefusalReachesTheHost() {
        val picture = ImageRef.fromBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))

        camera.onPictureTaken(picture, CaptureInfo(imageOrientation = 0, isCapturedAutomatically = false))
        ShadowLooper.idleMainLooper()

        assertEquals(1, host.document.pages.size)
        // The page's image processing checks the licence: the refusal ends the flow through the host.
        assertTrue(host.errorEvents.replayCache.single() is Result.InvalidLicenseError)
        assertEquals(IdleState, camera.frameState.value)
    }

    @Test
    fun cameraStepBindsTheMockCameraToTheFrameAnalysis() {
        val frameFile = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frameFile.absolutePath
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
        ShadowChoreographer.setPaused(true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DocumentCameraView(viewModel = camera) }
        repeat(200) {
            if (camera.frameState.value == DetectingState) return@repeat
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertEquals(DetectingState, camera.frameState.value)
    }
}
