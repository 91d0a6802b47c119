/*
 * Builds a DocumentDataExtractorFrameHandler over extractors made from different configuration
 * elements and feeds each one an empty frame. The results show three paths: a licensed document
 * type yields InvalidLicenseError, an unknown type yields nothing, and a configuration without a
 * common element runs the extractor.
 */
package io.gallero.sdk.documentdata

import camera.preview.FrameHandler
import io.gallero.common.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Document data extraction on camera frames: each accepted type's licence feature is checked before the extractor runs. */
@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorFrameHandlerTest {

    /**
     * Creates the extractor through the factory and registers a result handler that records every
     * result and returns true. The frame handler and the shared result list are returned together.
     */
    private fun handlerFor(vararg configurations: DocumentDataExtractorConfigurationElement): Pair<FrameHandler, MutableList<Result<DocumentDataExtractionResult>>> {
        val extractor = DocumentDataExtractorFactory()
            .create(DocumentDataExtractorConfiguration(configurations = configurations.toList())).getOrThrow()
        val results = mutableListOf<Result<DocumentDataExtractionResult>>()
        val frameHandler = DocumentDataExtractorFrameHandler(extractor)
        frameHandler.addResultHandler { result, _ -> results.add(result); true }
        return frameHandler to results
    }

    @Test
    fun licensedTypesStopAtTheRefusedLicenceUnknownTypesStopSilentlyAndNoCommonElementMeansNoCheck() {
        val (idCard, idCardResults) = handlerFor(DocumentDataExtractorCommonConfiguration(listOf("DeIdCardFront")))
        // DeIdCardFront is refused at the licence check, so processFrame returns false and exactly
        // one InvalidLicenseError is delivered.
        assertFalse(idCard.processFrame(FrameHandler.Frame()))
        assertTrue(idCardResults.single() is Result.InvalidLicenseError)

        val (unknown, unknownResults) = handlerFor(DocumentDataExtractorCommonConfiguration(listOf("NoSuchDocument")))
        // An unknown type also makes processFrame return false, but no result reaches the handler.
        assertFalse(unknown.processFrame(FrameHandler.Frame()))
        assertEquals(0, unknownResults.size)

        val (unchecked, uncheckedResults) = handlerFor(GlareDetectionConfiguration())
        // Only a glare element means no licence check, so the extractor runs and reports
        // ERROR_NOTHING_FOUND on the empty frame.
        assertTrue(unchecked.processFrame(FrameHandler.Frame()))
        assertEquals(DocumentDataExtractionStatus.ERROR_NOTHING_FOUND, uncheckedResults.single().getOrThrow().status)
    }
}
