/*
 * Each create method builds one step's view model straight from its arguments. Colours and
 * per-screen settings come out of the DocumentScanningFlow, dispatchers come out of ScanCallbacks,
 * and every step gets the host view model, so all steps read and change the same document. Every
 * call builds a new instance, so the caller chooses the bundle for a step and caches the result.
 * The camera step receives the scanner and analyzer factories themselves, while the crop step gets
 * fresh instances from their create() on each call. The acknowledgement step throws
 * IllegalStateException when ContextHolder has no context, because checkNotNull guards the SDK it
 * opens for analytics.
 */
package app.scanner.factory

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.camera.components.DocumentCameraViewModel
import app.crop.CroppingViewModel
import app.crop.DocumentComponent
import app.detector.DocumentDetectorProvider
import app.review.ReviewViewModel
import app.reorder.ReorderPagesViewModel
import app.scanner.common.ScanCallbacks
import app.valvono.host.DocScannerHostViewModel
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.ContextHolder
import ui.acknowledgement.AcknowledgementViewModel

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

    /** The acknowledgement step's view model: the snapped page comes in [bundle] under "pageIdArg". */
    fun createDocumentScanningViewModel(
            context: DocScannerHostViewModel,
            flow: DocumentScanningFlow,
            callbacks: ScanCallbacks,
            options: DocumentDetectorProvider,
            bundle: Bundle,
    ): ViewModel = AcknowledgementViewModel(
        // The screens' analytics events go to the SDK's analytics manager.
        GalleroSDK(checkNotNull(ContextHolder.getContext())).analyticsManager,
        flow.screens.camera.acknowledgement,
        flow.appearance.bottomBarBackgroundColor,
        flow.appearance.topBarBackgroundColor,
        context,
        callbacks.computationDispatcher,
        bundle,
    )

    /** The review step's view model: the page to show first comes in [bundle] under "pageIdArg". */
    fun createFileViewModel(
            context: DocScannerHostViewModel,
            flow: DocumentScanningFlow,
            callbacks: ScanCallbacks,
            fileProcessor: FileIOProcessor,
            bundle: Bundle,
    ): ViewModel = ReviewViewModel(
        flow.screens.review,
        0,
        context,
        flow.appearance.bottomBarBackgroundColor,
        flow.appearance.topBarBackgroundColor,
        callbacks.computationDispatcher,
        fileProcessor,
        bundle,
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
        // Done on the crop step returns to the step it was opened from, as the host's back does.
        object : DocumentComponent by context {
            // Only finishScanning is overridden. Every other DocumentComponent member forwards to
            // the host through Kotlin's interface delegation, so apart from its Done the crop
            // screen behaves like any other screen of the host.
            override suspend fun finishScanning() = context.onBackPressed()
        },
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
