/*
 * Builds the document scanner camera ViewModel from a module and six injected dependencies. The
 * constructor or create stores the module with providers for the scanner, the four page use cases
 * and the dispatchers. Each get() resolves all six and passes them to the static
 * provideDocumentScannerCameraViewModel, which delegates to the module. Parameters appear in the
 * same order in the constructor, create, the static method and get(). Every dependency has its own
 * type, so a misordered argument fails to compile rather than silently swapping roles.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import javax.inject.Provider;

public final class FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements Factory<ViewModel> {
  /**
   * Module whose provideDocumentScannerCameraViewModel receives the resolved values; it is stored
   * unchecked and used only inside get().
   */
  private final FinderDocumentScannerModule module;

  private final Provider<DocumentScanner> documentScannerProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  /**
   * Supplies the coroutine dispatchers handed to the ViewModel alongside the scanner and use
   * cases; like the other providers it is queried anew on each get().
   */
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(
      FinderDocumentScannerModule module, Provider<DocumentScanner> documentScannerProvider,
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

  public static FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(
      FinderDocumentScannerModule module, Provider<DocumentScanner> documentScannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    // Plain constructor call with no caching or validation, so a null provider surfaces only when
    // get() dereferences it.
    return new FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(module, documentScannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }

  /**
   * Takes already-resolved values, so it works without any providers; if the module yields null,
   * checkNotNullFromProvides throws a NullPointerException instead of passing null on.
   */
  public static ViewModel provideDocumentScannerCameraViewModel(
      FinderDocumentScannerModule instance, DocumentScanner documentScanner,
      SaveTakenPictureUseCase saveTakenPictureUseCase,
      FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase,
      FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider dispatchersProvider) {
    // Whatever the module returns goes through Preconditions.checkNotNullFromProvides before it reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScannerCameraViewModel(documentScanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // Resolves the scanner first and the dispatchers last, in declaration order, on every call; if
    // any provider throws, the module is never invoked and nothing is built.
    return provideDocumentScannerCameraViewModel(module, documentScannerProvider.get(), saveTakenPictureUseCaseProvider.get(), filterDraftDocumentPageUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }
}
