package io.gallero.sdk.ui_v2.documentdata

import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J24: the document data screen's frame handler checks the licence feature of each accepted document type. */
@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorLicenceTest {

    @Test
    fun refusedLicenceAnswersTheHandlersWithTheLicenceErrorAndExtractsNothing() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        val extractor = GalleroSDK(application).createDocumentDataExtractor().getOrThrow()
        extractor.setConfiguration(DocumentDataExtractorScreenConfiguration().scannerConfiguration)

        val answers = mutableListOf<Result<DocumentDataExtractionResult>>()
        val frameHandler = DocumentDataExtractorFrameHandler(extractor)
        frameHandler.addResultHandler { result, _ -> answers += result; true }

        assertFalse(frameHandler.processFrame(FrameHandler.Frame()))
        assertTrue(answers.single() is Result.InvalidLicenseError)
    }
}
