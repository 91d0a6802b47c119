/*
 * Provides the barcode camera ViewModel, built by PermissionsModule from a camera-permission check
 * use case. The constructor or create stores the module and the use case provider. get() resolves
 * the provider and passes the use case to the static provideBarcodeCameraViewModel, so each call
 * builds its ViewModel from a freshly resolved use case.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class PermissionsModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final PermissionsModule module;

  /**
   * Queried once per get(); any exception it throws propagates before the module is called.
   */
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  public PermissionsModule_ProvideBarcodeCameraViewModelFactory(PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    this.module = module;
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
  }

  public static PermissionsModule_ProvideBarcodeCameraViewModelFactory create(
      PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    return new PermissionsModule_ProvideBarcodeCameraViewModelFactory(module, checkCameraPermissionUseCaseProvider);
  }

  /**
   * Forwards the resolved use case to PermissionsModule.provideBarcodeCameraViewModel. The result
   * is then passed through Preconditions.checkNotNullFromProvides.
   */
  public static ViewModel provideBarcodeCameraViewModel(PermissionsModule instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    // A null result from the module becomes a NullPointerException rather than a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(checkCameraPermissionUseCase));
  }

  @Override
  public ViewModel get() {
    // Each call yields a new module invocation, with nothing retained between calls.
    return provideBarcodeCameraViewModel(module, checkCameraPermissionUseCaseProvider.get());
  }
}
