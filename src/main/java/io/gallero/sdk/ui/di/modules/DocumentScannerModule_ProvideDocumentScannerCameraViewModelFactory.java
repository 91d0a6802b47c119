/*
 * Builds the document scanner camera ViewModel from a DocumentScanner, four use cases and a
 * dispatchers provider. The use cases save a taken picture, filter a draft page, remove a draft
 * page and finalize pages. The constructor and create only store the module and the six providers.
 * When get runs, every provider is resolved and the values go, with the module, to the static
 * provide method. That method calls the module's provideDocumentScannerCameraViewModel and
 * null-checks the result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

public final class DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements Factory<ViewModel> {
  private final DocumentScannerModule module;

  private final Provider<DocumentScanner> documentScannerProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(
      DocumentScannerModule module, Provider<DocumentScanner> documentScannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.documentScannerProvider = documentScannerProvider;
    this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
    this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
    this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
    this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Argument order matches the constructor. Since each provider has a distinct type parameter, a
   * swapped pair would fail to compile rather than silently wire the wrong dependency.
   */
  public static DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(
      DocumentScannerModule module, Provider<DocumentScanner> documentScannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(module, documentScannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }

  public static ViewModel provideDocumentScannerCameraViewModel(DocumentScannerModule instance,
      DocumentScanner documentScanner, SaveTakenPictureUseCase saveTakenPictureUseCase,
      FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase,
      IDispatchersProvider dispatchersProvider) {
    // A null ViewModel from the module triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScannerCameraViewModel(documentScanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // Providers are resolved left to right: scanner, save, filter, remove, finalize, dispatchers.
    // If one of them throws, the later ones are not resolved and the module is not called. Nothing
    // is cached, so each call yields whatever the module builds from freshly fetched values.
    return provideDocumentScannerCameraViewModel(module, documentScannerProvider.get(), saveTakenPictureUseCaseProvider.get(), filterDraftDocumentPageUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }
}
