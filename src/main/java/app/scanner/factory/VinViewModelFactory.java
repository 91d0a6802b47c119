/*
 * Builds the VIN scanner ViewModel for injection. Four providers supply the screen configuration,
 * scanner factory, callbacks and Context. get() fetches one value from each, casts it, and passes
 * them to createViewModel on the module. The result goes through Dagger's null check. No instance
 * is stored, so every get() repeats the lookups.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration;
import io.gallero.sdk.vin.IVinScannerFactory;

public final class VinViewModelFactory implements Factory {
  public final VinScannerFactory2 module;

  public final Provider screenConfigurationProvider;

  /**
   * Supplies the IVinScannerFactory. Because the Provider is raw, only the cast in get() checks
   * its type, and a mismatch throws ClassCastException.
   */
  public final Provider scannerFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider contextProvider;

  public VinViewModelFactory(VinScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider scannerFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static VinViewModelFactory create(VinScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider scannerFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    return new VinViewModelFactory(module, screenConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  public static ViewModel provideVinViewModel(VinScannerFactory2 instance,
      VinScannerScreenConfiguration screenConfiguration, IVinScannerFactory scannerFactory,
      ScanCallbacks callbacks, Context context) {
    // A null ViewModel from the module throws NullPointerException here.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createViewModel(screenConfiguration, scannerFactory, callbacks, context));
  }

  @Override
  public ViewModel get() {
    // The providers are queried left to right, once each per call, in the order their fields are
    // declared.
    return provideVinViewModel(module, (VinScannerScreenConfiguration) screenConfigurationProvider.get(), (IVinScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
