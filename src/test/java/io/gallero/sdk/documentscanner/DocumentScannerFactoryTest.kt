/*
 * Checks that DocumentScannerFactory replaces the configuration's engine mode with its own when
 * one is given, and passes the configuration through unchanged when none is.
 */
package io.gallero.sdk.documentscanner

import io.gallero.sdk.geometry.AspectRatio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The document scanner as the SDK graph makes it: the factory's engine mode over the configuration's. */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerFactoryTest {

    /**
     * Non-default parameters and partial-visibility settings make any field lost on the way into
     * the scanner show up in the equality checks.
     */
    private val configuration = DocumentScannerConfiguration(
        engineMode = DocumentScannerEngineMode.ML,
        parameters = DocumentScannerParameters(acceptedSizeScore = 60, aspectRatios = listOf(AspectRatio(21.0, 29.7))),
        partiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration(allowPartiallyVisibleDocuments = true, retentionTime = 900),
    )

    @Test
    fun theFactorysEngineModeOverridesTheConfigurationsAndKeepsTheRest() {
        val scanner = DocumentScannerFactory(documentScannerEngineMode = DocumentScannerEngineMode.LEGACY)
            .create(configuration).getOrThrow()

        assertEquals(configuration.copy(engineMode = DocumentScannerEngineMode.LEGACY), scanner.copyCurrentConfiguration())
        // A factory built without an engine mode keeps ML from the configuration.
        assertEquals(configuration, DocumentScannerFactory().create(configuration).getOrThrow().copyCurrentConfiguration())
    }
}
