/*
 * Builds the DocScannerHostViewModel2 used for cropping from three inputs: a cropping
 * configuration, the document storage and processing collaborators, and the three dispatchers of
 * ScanCallbacks. The constructor stores both configurations, while createViewModel takes its own
 * configuration argument and needs no Context.
 */
package app.scanner.factory

import androidx.lifecycle.ViewModel
import app.valvono.host.DocScannerHostViewModel2
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration

internal class CroppingFactory(
    @JvmField val configuration: CroppingConfiguration,
    @JvmField val nativeConfiguration: DocumentNativeConfiguration,
) {
    fun createViewModel(
            configuration: CroppingConfiguration,
            dispatchersProvider: ScanCallbacks,
            documentStorage: DocumentStorage,
            documentApi: DocumentApi,
            documentRepository: DocumentRepository,
            pageFileStorage: PageFileStorage,
            fileIOProcessor: FileIOProcessor,
    ): ViewModel {
        // Arguments follow the constructor's order, which differs from this method's parameter
        // list: storage, page files, file IO, then API and repository, followed by the io,
        // computation and main dispatchers.
        return DocScannerHostViewModel2(
            configuration,
            documentStorage,
            pageFileStorage,
            fileIOProcessor,
            documentApi,
            documentRepository,
            dispatchersProvider.ioDispatcher,
            dispatchersProvider.computationDispatcher,
            dispatchersProvider.mainDispatcher
        )
    }

    fun provideConfiguration(): CroppingConfiguration = configuration
}
