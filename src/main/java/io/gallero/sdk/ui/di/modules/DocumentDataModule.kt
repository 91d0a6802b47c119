package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel
import javax.inject.Named

/** The document data screen's graph: one extraction session shared by the camera and the field list. */
@Module
class DocumentDataModule {

    // Qualified, so it reads SDKUIComponent's extractor rather than binding the type to itself.
    @Provides
    @Named("screen")
    @JvmName("provideDocumentDataExtractor\$rtu_ui_bundle_release")
    internal fun provideDocumentDataExtractor(documentDataExtractor: DocumentDataExtractor) = documentDataExtractor

    @Provides
    @JvmName("provideDocumentDataSession\$rtu_ui_bundle_release")
    internal fun provideDocumentDataSession(@Named("screen") documentDataExtractor: DocumentDataExtractor) =
        DocumentDataExtractionSession(documentDataExtractor)

    @Provides
    fun provideDocumentDataCameraViewModel(
        scanningSession: DocumentDataExtractionSession,
        @Named("screen") documentDataExtractor: DocumentDataExtractor
    ): ViewModel = DocumentDataCameraViewModel(scanningSession, documentDataExtractor)

    @Provides
    fun provideDocumentDataFieldListViewModel(scanningSession: DocumentDataExtractionSession): ViewModel =
        DocumentDataFieldListViewModel(scanningSession)
}
