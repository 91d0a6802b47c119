/*
 * Supplies the finder screen's camera view model, which is the same DocumentScannerCameraViewModel
 * class the classic scanner uses.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

@Module
class FinderDocumentScannerModule {

    /**
     * Built exactly as in DocumentScannerModule, as a new instance on each request from the
     * scanner, the four page use cases and the dispatchers, exposed as ViewModel. A change to that
     * constructor has to be made in both modules.
     */
    @Provides
    fun provideDocumentScannerCameraViewModel(
        documentScanner: DocumentScanner,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = DocumentScannerCameraViewModel(
        documentScanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase,
        removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider
    )
}
