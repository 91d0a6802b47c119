package app.crop

import android.os.Bundle
import app.valvono.host.DocScannerHostViewModel2
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The cropping screen's view model (J18): a page the document does not hold closes the screen with its failure. */
@RunWith(RobolectricTestRunner::class)
class CroppingViewModelTest {

    @Test
    fun unknownPageIsReportedAsTheScreensFailure() {
        val sdk = GalleroSDK(RuntimeEnvironment.getApplication())
        val white = GalleroColor("#FFFFFF", false)
        val document = sdk.documentApi.createDocument().getOrThrow()
        val configuration = CroppingConfiguration(documentUuid = document.uuid, pageUuid = "missing")
        val host = DocScannerHostViewModel2(
            configuration, sdk.sdkComponent.documentStorage, sdk.sdkComponent.pageStorage, sdk.fileIOProcessor, sdk.documentApi,
            sdk.sdkComponent.documentRepository,
            Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
        CroppingViewModel(
            configuration.cropping, host, GalleroSdkDocumentScanner.create(), configuration.documentAnalysisMode,
            GalleroSdkDocumentQualityAnalyzer.create(), white, white, Dispatchers.Unconfined, Dispatchers.Unconfined,
            Bundle().apply { putString("pageIdArg", configuration.pageUuid) },
        )
        ShadowLooper.idleMainLooper()
        assertTrue(host.getErrorEvents().replayCache.single() is Result.InvalidDataError)
    }
}
