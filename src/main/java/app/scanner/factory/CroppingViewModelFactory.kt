/*
 * Builds the CroppingViewModel for the page named by configuration.pageUuid, linked to a
 * DocScannerHostViewModel2 that provideBaseViewModel also hands out. Most of the view model's
 * inputs are read from the CroppingConfiguration: the cropping settings, the analysis mode and two
 * bar colours from its appearance. A document scanner and a quality analyzer each come from one
 * create() call on the passed factory.
 */
package app.scanner.factory

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.crop.CroppingViewModel
import app.valvono.host.DocScannerHostViewModel2
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration

class CroppingViewModelFactory(
        @JvmField val arguments: Bundle,
        @JvmField val baseViewModel: DocScannerHostViewModel2,
        @JvmField val configuration: CroppingConfiguration,
        @JvmField val nativeConfiguration: DocumentNativeConfiguration,
) {
    fun provideBaseViewModel(): DocScannerHostViewModel2 = baseViewModel

    fun provideConfiguration(): CroppingConfiguration = configuration

    /**
     * Builds from its parameters rather than the stored baseViewModel and configuration, so
     * passing a different host view model links the cropping screen to that one.
     */
    fun createViewModel(
            baseViewModel: DocScannerHostViewModel2,
            configuration: CroppingConfiguration,
            documentScannerFactory: IDocumentScannerFactory,
            documentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory,
            dispatchersProvider: ScanCallbacks
    ): ViewModel {
        return CroppingViewModel(
            configuration.cropping,
            baseViewModel,
            documentScannerFactory.create(),
            configuration.documentAnalysisMode,
            documentQualityAnalyzerFactory.create(),
            configuration.appearance.bottomBarBackgroundColor,
            configuration.appearance.topBarBackgroundColor,
            dispatchersProvider.ioDispatcher,
            dispatchersProvider.computationDispatcher,
            Bundle().apply {
                // The page uuid travels in a new Bundle under the key pageIdArg, so whatever reads
                // the argument must use this exact key.
                putString("pageIdArg", configuration.pageUuid)
            }
        )
    }
}
