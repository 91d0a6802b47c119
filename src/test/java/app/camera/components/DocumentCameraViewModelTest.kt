package app.camera.components

import android.graphics.Bitmap
import android.os.Bundle
import app.detector.DocumentDetector
import app.scanner.common.ScanCallbacks
import app.valvono.host.DocScannerHostViewModel
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.DocumentScannerFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The document scanner's camera step (J17): a taken picture becomes a page of the host's document. */
@RunWith(RobolectricTestRunner::class)
class DocumentCameraViewModelTest {

    @Test
    fun takenPictureIsAddedToTheHostsDocumentAndThePageCheckRefusalReachesTheHost() {
        val application = RuntimeEnvironment.getApplication()
        val sdk = GalleroSDK(application)
        val flow = DocumentScanningFlow()
        val host = DocScannerHostViewModel(
            flow, DocumentNativeConfiguration(), sdk.sdkComponent.documentStorage, sdk.sdkComponent.pageStorage,
            sdk.fileIOProcessor, sdk.documentApi, sdk.sdkComponent.documentRepository,
            Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
        val dispatchers = object : ScanCallbacks {
            override val mainDispatcher = Dispatchers.Unconfined
            override val ioDispatcher = Dispatchers.Unconfined
            override val computationDispatcher = Dispatchers.Unconfined
        }
        val camera = DocumentCameraViewModel(
            host, flow, DocumentScannerFactory(), DocumentQualityAnalyzerFactory(), dispatchers, DocumentDetector,
            application, Bundle(),
        )
        val picture = ImageRef.fromBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))

        camera.onPictureTaken(picture, CaptureInfo(imageOrientation = 0, isCapturedAutomatically = false))
        ShadowLooper.idleMainLooper()

        assertEquals(1, host.document.pages.size)
        // The page's image processing checks the licence: the refusal ends the flow through the host.
        assertTrue(host.errorEvents.replayCache.single() is Result.InvalidLicenseError)
        assertEquals(IdleState, camera.frameState.value)
    }
}
