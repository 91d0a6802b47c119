package app.scanner.factory

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.camera.components.DocumentCameraViewModel
import app.crop.CroppingViewModel
import app.detector.DocumentDetectorProvider
import app.reorder.ReorderPagesViewModel
import app.scanner.common.ScanCallbacks
import app.valvono.host.DocScannerHostViewModel
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow

/**
 * Builds the view models of the document scanner's steps (camera, review, acknowledgement,
 * cropping, reorder) for one screen's [arguments], on top of the flow's host view model, which
 * they share rather than create.
 */
class DocumentScanningModule(
        @JvmField val arguments: Bundle,
        @JvmField val hostViewModel: DocScannerHostViewModel,
        @JvmField val flow: DocumentScanningFlow,
        @JvmField val nativeConfiguration: DocumentNativeConfiguration,
) {
    fun getBundle(): Bundle = arguments

    fun getHostViewModel(): DocScannerHostViewModel = hostViewModel

    fun getFlow(): DocumentScanningFlow = flow

    /** The camera step's view model. */
    fun createFullScannerViewModel(
            context: DocScannerHostViewModel,
            flow: DocumentScanningFlow,
            scannerFactory: IDocumentScannerFactory,
            analyzerFactory: IDocumentQualityAnalyzerFactory,
            callbacks: ScanCallbacks,
            options: DocumentDetectorProvider,
            applicationContext: Context,
            bundle: Bundle,
    ): ViewModel = DocumentCameraViewModel(
        context, flow, scannerFactory, analyzerFactory, callbacks, options, applicationContext, bundle
    )

    /** The reorder screen's view model. */
    fun createLaunchViewModel(
            context: DocScannerHostViewModel,
            flow: DocumentScanningFlow,
            callbacks: ScanCallbacks,
    ): ViewModel = ReorderPagesViewModel(
        flow.screens.reorderPages,
        flow.appearance.bottomBarBackgroundColor,
        flow.appearance.topBarBackgroundColor,
        context,
        callbacks.computationDispatcher,
    )

    /** The cropping screen's view model: the page to crop comes in [bundle] under "pageIdArg". */
    fun createScannerViewModel(
            context: DocScannerHostViewModel,
            flow: DocumentScanningFlow,
            scannerFactory: IDocumentScannerFactory,
            analyzerFactory: IDocumentQualityAnalyzerFactory,
            callbacks: ScanCallbacks,
            bundle: Bundle,
    ): ViewModel = CroppingViewModel(
        flow.screens.cropping,
        context,
        scannerFactory.create(),
        flow.outputSettings.documentAnalysisMode,
        analyzerFactory.create(),
        flow.appearance.bottomBarBackgroundColor,
        flow.appearance.topBarBackgroundColor,
        callbacks.ioDispatcher,
        callbacks.computationDispatcher,
        bundle,
    )
}
