/*
 * Supplies the crop-and-rotate use case by taking a PageProcessor from a provider when get runs
 * and passing it to the module's provideCropAndRotateUseCase.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;

public final class EditPolygonModule_ProvideCropAndRotateUseCaseFactory implements Factory<CropAndRotateUseCase> {
  private final EditPolygonModule module;

  private final Provider<PageProcessor> pageProcessorProvider;

  public EditPolygonModule_ProvideCropAndRotateUseCaseFactory(EditPolygonModule module,
      Provider<PageProcessor> pageProcessorProvider) {
    this.module = module;
    this.pageProcessorProvider = pageProcessorProvider;
  }

  public static EditPolygonModule_ProvideCropAndRotateUseCaseFactory create(
      EditPolygonModule module, Provider<PageProcessor> pageProcessorProvider) {
    return new EditPolygonModule_ProvideCropAndRotateUseCaseFactory(module, pageProcessorProvider);
  }

  public static CropAndRotateUseCase provideCropAndRotateUseCase(EditPolygonModule instance,
      PageProcessor pageProcessor) {
    // The module's result is null-checked, and a null causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCropAndRotateUseCase(pageProcessor));
  }

  @Override
  public CropAndRotateUseCase get() {
    // The PageProcessor provider is consulted on every call, and this factory keeps no use case
    // instance between calls.
    return provideCropAndRotateUseCase(module, pageProcessorProvider.get());
  }
}
