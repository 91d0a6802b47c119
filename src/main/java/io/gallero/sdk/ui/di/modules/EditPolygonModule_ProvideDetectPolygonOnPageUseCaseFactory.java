/*
 * Supplies the use case that detects a polygon on a page, built by the module's
 * provideDetectPolygonOnPageUseCase from a DocumentScanner and a PageFileStorage. Both are
 * resolved from providers only when get is called, and the constructor and create only store
 * references. The document scanner camera ViewModel factory takes the same DocumentScanner type.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

public final class EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory implements Factory<DetectPolygonOnPageUseCase> {
  private final EditPolygonModule module;

  private final Provider<DocumentScanner> documentScannerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  public EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(EditPolygonModule module,
      Provider<DocumentScanner> documentScannerProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    this.module = module;
    this.documentScannerProvider = documentScannerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  public static EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory create(
      EditPolygonModule module, Provider<DocumentScanner> documentScannerProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    return new EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(module, documentScannerProvider, pageFileStorageProvider);
  }

  public static DetectPolygonOnPageUseCase provideDetectPolygonOnPageUseCase(
      EditPolygonModule instance, DocumentScanner documentScanner,
      PageFileStorage pageFileStorage) {
    // A null from the module is turned into a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDetectPolygonOnPageUseCase(documentScanner, pageFileStorage));
  }

  @Override
  public DetectPolygonOnPageUseCase get() {
    // The scanner is resolved before the page storage, and both are fetched again on each call. If
    // the scanner provider throws, the storage is never requested.
    return provideDetectPolygonOnPageUseCase(module, documentScannerProvider.get(), pageFileStorageProvider.get());
  }
}
