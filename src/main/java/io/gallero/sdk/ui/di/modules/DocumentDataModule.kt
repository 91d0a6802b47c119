/*
 * Builds the camera and field-list view models of the document data screen, both around a
 * DocumentDataExtractionSession made from the extractor.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel

/** The document data screen's graph: one extraction session shared by the camera and the field list. */
@Module
class DocumentDataModule {

    @Provides
    @JvmName("provideDocumentDataExtractor\$rtu_ui_bundle_release")
    internal fun provideDocumentDataExtractor(documentDataExtractor: DocumentDataExtractor) = documentDataExtractor

    /**
     * Wraps the extractor in a new session on every call.
     */
    @Provides
    @JvmName("provideDocumentDataSession\$rtu_ui_bundle_release")
    internal fun provideDocumentDataSession(documentDataExtractor: DocumentDataExtractor) =
        DocumentDataExtractionSession(documentDataExtractor)

    /**
     * The camera view model takes both the session and the extractor directly.
     */
    @Provides
    fun provideDocumentDataCameraViewModel(
        scanningSession: DocumentDataExtractionSession,
        documentDataExtractor: DocumentDataExtractor
    ): ViewModel = DocumentDataCameraViewModel(scanningSession, documentDataExtractor)

    /**
     * The field list reads only the session.
     */
    @Provides
    fun provideDocumentDataFieldListViewModel(scanningSession: DocumentDataExtractionSession): ViewModel =
        DocumentDataFieldListViewModel(scanningSession)
}
