/*
 * Builds the document data camera ViewModel from an extraction session and a
 * DocumentDataExtractor. Both come from providers resolved in get, the session first, and are
 * passed with the module to provideDocumentDataCameraViewModel. The field list ViewModel factory
 * takes the same session type, so whether the two screens see one session depends on what the
 * session provider returns.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;

public final class DocumentDataModule_ProvideDocumentDataCameraViewModelFactory implements Factory<ViewModel> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractionSession> scanningSessionProvider;

  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataCameraViewModelFactory(DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  public static DocumentDataModule_ProvideDocumentDataCameraViewModelFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataCameraViewModelFactory(module, scanningSessionProvider, documentDataExtractorProvider);
  }

  public static ViewModel provideDocumentDataCameraViewModel(DocumentDataModule instance,
      DocumentDataExtractionSession scanningSession,
      DocumentDataExtractor documentDataExtractor) {
    // A null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataCameraViewModel(scanningSession, documentDataExtractor));
  }

  @Override
  public ViewModel get() {
    // This factory keeps no instance, so every call resolves both providers and asks the module
    // for a ViewModel again.
    return provideDocumentDataCameraViewModel(module, scanningSessionProvider.get(), documentDataExtractorProvider.get());
  }
}
