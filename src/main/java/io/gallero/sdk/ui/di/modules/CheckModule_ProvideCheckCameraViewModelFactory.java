/*
 * Builds the check camera ViewModel from a FennoNex instance and a dispatchers provider. Both are
 * resolved from providers only when get is called, then passed with the module to
 * provideCheckCameraViewModel.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

public final class CheckModule_ProvideCheckCameraViewModelFactory implements Factory<ViewModel> {
  private final CheckModule module;

  private final Provider<FennoNex> fennoNexProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public CheckModule_ProvideCheckCameraViewModelFactory(CheckModule module,
      Provider<FennoNex> fennoNexProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.fennoNexProvider = fennoNexProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static CheckModule_ProvideCheckCameraViewModelFactory create(CheckModule module,
      Provider<FennoNex> fennoNexProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CheckModule_ProvideCheckCameraViewModelFactory(module, fennoNexProvider, dispatchersProvider);
  }

  public static ViewModel provideCheckCameraViewModel(CheckModule instance,
      FennoNex fennoNex, IDispatchersProvider dispatchersProvider) {
    // The module's return value is checked here, and a null makes this throw a
    // NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckCameraViewModel(fennoNex, dispatchersProvider));
  }

  @Override
  public ViewModel get() {
    // FennoNex is resolved before the dispatchers provider, and both are fetched anew on every
    // call.
    return provideCheckCameraViewModel(module, fennoNexProvider.get(), dispatchersProvider.get());
  }
}
