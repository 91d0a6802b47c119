/*
 * Provides the VIN scanner ViewModel. get() resolves the VIN scanner provider and hands the
 * scanner to the static provideVinScannerViewModel, which delegates to VinScannerModule.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.vin.VinScanner;

import javax.inject.Provider;

public final class VinScannerModule_ProvideVinScannerViewModelFactory implements Factory<ViewModel> {
  private final VinScannerModule module;

  /**
   * Queried on every get(), so scanner sharing across ViewModels depends on this provider's
   * scoping.
   */
  private final Provider<VinScanner> vinScannerProvider;

  public VinScannerModule_ProvideVinScannerViewModelFactory(VinScannerModule module,
      Provider<VinScanner> vinScannerProvider) {
    this.module = module;
    this.vinScannerProvider = vinScannerProvider;
  }

  public static VinScannerModule_ProvideVinScannerViewModelFactory create(VinScannerModule module,
      Provider<VinScanner> vinScannerProvider) {
    return new VinScannerModule_ProvideVinScannerViewModelFactory(module, vinScannerProvider);
  }

  /**
   * Forwards a resolved scanner to VinScannerModule and passes the result through Preconditions.checkNotNullFromProvides.
   */
  public static ViewModel provideVinScannerViewModel(VinScannerModule instance,
      VinScanner vinScanner) {
    return Preconditions.checkNotNullFromProvides(instance.provideVinScannerViewModel(vinScanner));
  }

  @Override
  public ViewModel get() {
    // Provider failures propagate before the module runs, and each successful call builds a new
    // ViewModel.
    return provideVinScannerViewModel(module, vinScannerProvider.get());
  }
}
