/*
 * Builds the cropping screen's use cases and view model, with the page coming from the module's
 * constructor rather than from the graph.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase

/**
 * The cropping screen's graph: the [page] being cropped, its crop/rotate and polygon detection use
 * cases and the view model over them.
 */
@Module
class EditPolygonModule(private val page: Page) {

    /**
     * Cropping and rotating run through the PageProcessor.
     */
    @Provides
    fun provideCropAndRotateUseCase(pageProcessor: PageProcessor) = CropAndRotateUseCase(pageProcessor)

    /**
     * Polygon detection needs both the document scanner and the page file storage.
     */
    @Provides
    fun provideDetectPolygonOnPageUseCase(documentScanner: DocumentScanner, pageFileStorage: PageFileStorage) =
        DetectPolygonOnPageUseCase(documentScanner, pageFileStorage)

    /**
     * The view model gets the module's page directly, because this module does not bind Page
     * itself.
     */
    @Provides
    fun provideEditPolygonViewModel(
        cropAndRotateUseCase: CropAndRotateUseCase,
        detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider)
}
