/*
 * Supplies the edit-polygon ViewModel on demand. The constructor or create stores the module and
 * three providers, and each get() resolves those providers. get() then hands the values to the
 * static provideEditPolygonViewModel, which asks the module to build the ViewModel. The static
 * method can also be called directly when the crop, detection and dispatcher values are already at
 * hand.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

public final class EditPolygonModule_ProvideEditPolygonViewModelFactory implements Factory<ViewModel> {
  /**
   * Module that does the actual construction; nothing here checks it for null, so a null module
   * fails only once get() runs.
   */
  private final EditPolygonModule module;

  private final Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider;

  private final Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public EditPolygonModule_ProvideEditPolygonViewModelFactory(EditPolygonModule module,
      Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
    this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Equivalent to the constructor; no instance is cached, so two calls yield two independent
   * factories.
   */
  public static EditPolygonModule_ProvideEditPolygonViewModelFactory create(
      EditPolygonModule module, Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new EditPolygonModule_ProvideEditPolygonViewModelFactory(module, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
  }

  public static ViewModel provideEditPolygonViewModel(EditPolygonModule instance,
      CropAndRotateUseCase cropAndRotateUseCase,
      DetectPolygonOnPageUseCase detectPolygonOnPageUseCase,
      IDispatchersProvider dispatchersProvider) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideEditPolygonViewModel(cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // The three providers are resolved left to right on every call, so whether ViewModels share
    // use cases depends on how those providers scope them; if any provider throws, the module is
    // never reached.
    return provideEditPolygonViewModel(module, cropAndRotateUseCaseProvider.get(), detectPolygonOnPageUseCaseProvider.get(), dispatchersProvider.get());
  }
}
