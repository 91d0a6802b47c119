/*
 * Builds the DocScannerHostViewModel that hosts the document scanning flow, and holds the flow
 * configuration and native configuration for the provide methods. createViewModel first passes
 * both configurations from its own parameters. It then passes the storage and processing
 * collaborators, followed by the io, computation and main dispatchers from ScanCallbacks.
 */
package app.scanner.factory

import androidx.lifecycle.ViewModel
import app.valvono.host.DocScannerHostViewModel
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow

internal class DocumentScanningFactory(
    @JvmField val configuration: DocumentScanningFlow,
    @JvmField val nativeConfiguration: DocumentNativeConfiguration,
) {
    fun createViewModel(
            configuration: DocumentScanningFlow,
            nativeConfiguration: DocumentNativeConfiguration,
            dispatchersProvider: ScanCallbacks,
            documentStorage: DocumentStorage,
            pageFileStorage: PageFileStorage,
            fileIOProcessor: FileIOProcessor,
            documentApi: DocumentApi,
            documentRepository: DocumentRepository,
    ): ViewModel {
        // This host model takes the native configuration. The cropping factory's
        // DocScannerHostViewModel2, by contrast, is built without one.
        return DocScannerHostViewModel(
            configuration,
            nativeConfiguration,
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

    fun provideConfiguration(): DocumentScanningFlow = configuration

    fun provideNativeConfiguration(): DocumentNativeConfiguration = nativeConfiguration
}
