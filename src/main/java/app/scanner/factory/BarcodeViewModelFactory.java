/*
 * Builds the barcode find-and-pick ViewModel for injection. The constructor stores the module and
 * five providers. Each get() pulls one value from each provider, casts it to the type the module
 * method expects, and passes all of them to createFindAndPickViewModel on the module. The result
 * must be non-null or Dagger's check throws. Nothing is cached here, so every get() call asks the
 * providers and the module again.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

public final class BarcodeViewModelFactory implements Factory {
  public final BarcodeScannerFactory2 module;

  /**
   * The providers are raw, so only the casts in get() enforce their types. A provider that returns
   * another type fails there with ClassCastException.
   */
  public final Provider screenConfigurationProvider;

  public final Provider nativeConfigurationProvider;

  public final Provider scannerFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider contextProvider;

  public BarcodeViewModelFactory(BarcodeScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider nativeConfigurationProvider, Provider scannerFactoryProvider,
      Provider callbacksProvider, Provider contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static BarcodeViewModelFactory create(BarcodeScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider nativeConfigurationProvider, Provider scannerFactoryProvider,
      Provider callbacksProvider, Provider contextProvider) {
    return new BarcodeViewModelFactory(module, screenConfigurationProvider, nativeConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  public static ViewModel provideBarcodeViewModel(BarcodeScannerFactory2 instance,
      BarcodeScannerScreenConfiguration screenConfiguration,
      BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory scannerFactory,
      ScanCallbacks callbacks, Context context) {
    // A null ViewModel from the module raises NullPointerException here instead of reaching the
    // caller.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createFindAndPickViewModel(screenConfiguration, nativeConfiguration, scannerFactory, callbacks, context));
  }

  @Override
  public ViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: screen
    // configuration, native configuration, scanner factory, callbacks, context.
    return provideBarcodeViewModel(module, (BarcodeScannerScreenConfiguration) screenConfigurationProvider.get(), (BarcodeNativeConfiguration) nativeConfigurationProvider.get(), (IBarcodeScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
