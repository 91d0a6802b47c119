/*
 * Builds the document data field list ViewModel from an extraction session, which is resolved from
 * a provider when get runs. The session is passed with the module to
 * provideDocumentDataFieldListViewModel. This factory takes the same session type as the document
 * data camera ViewModel factory.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;

public final class DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory implements Factory<ViewModel> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractionSession> scanningSessionProvider;

  public DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory(
      DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
  }

  public static DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider) {
    return new DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory(module, scanningSessionProvider);
  }

  public static ViewModel provideDocumentDataFieldListViewModel(DocumentDataModule instance,
      DocumentDataExtractionSession scanningSession) {
    // The module's result is null-checked, and a null leads to a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataFieldListViewModel(scanningSession));
  }

  @Override
  public ViewModel get() {
    // The session provider is called on each invocation, and nothing is stored here.
    return provideDocumentDataFieldListViewModel(module, scanningSessionProvider.get());
  }
}
