package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.documentdata.DocumentDataExtractorConfig
import app.scanner.common.ScanCallbacks
import documentdata.screen.DocumentDataExtractorViewModel
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * Holds the screen configuration and params of the document data extractor screen and builds its
 * view model from them.
 */
class DocumentDataExtractorModule(
    val configuration: DocumentDataExtractorScreenConfiguration,
    val params: DocumentDataExtractorConfig,
) {
    /** A new extractor is created on each call, set up with the screen's scanner configuration. */
    fun createViewModel(
        configuration: DocumentDataExtractorScreenConfiguration,
        params: DocumentDataExtractorConfig,
        extractorFactory: IDocumentDataExtractorFactory,
        callbacks: ScanCallbacks,
        context: Context,
    ): ViewModel = DocumentDataExtractorViewModel(
        configuration,
        extractorFactory.create(configuration.scannerConfiguration),
        dispatcher = callbacks.ioDispatcher,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundControllerImpl(context),
    )
}
