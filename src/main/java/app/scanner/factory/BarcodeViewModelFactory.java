package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

/**
 * Builds the barcode view model through createFindAndPickViewModel, not a generic createViewModel.
 */
public final class BarcodeViewModelFactory implements e_2 {
  public final BarcodeScannerFactory2 module;

  public final e_2 screenConfigurationProvider;

  public final e_2 nativeConfigurationProvider;

  public final e_2 scannerFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 contextProvider;

  /**
   * The screen and native configuration providers must stay distinct; both are needed by the
   * module call.
   */
  public BarcodeViewModelFactory(BarcodeScannerFactory2 module,
      e_2 screenConfigurationProvider,
      e_2 nativeConfigurationProvider, e_2 scannerFactoryProvider,
      e_2 callbacksProvider, e_2 contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static BarcodeViewModelFactory create(BarcodeScannerFactory2 module,
      e_2 screenConfigurationProvider,
      e_2 nativeConfigurationProvider, e_2 scannerFactoryProvider,
      e_2 callbacksProvider, e_2 contextProvider) {
    return new BarcodeViewModelFactory(module, screenConfigurationProvider, nativeConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  /**
   * The argument order must match createFindAndPickViewModel: screen configuration, native
   * configuration, scanner factory, callbacks, context.
   */
  public static ViewModel provideBarcodeViewModel(BarcodeScannerFactory2 instance,
      BarcodeScannerScreenConfiguration screenConfiguration,
      BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory scannerFactory,
      ScanCallbacks callbacks, Context context) {
    return (ViewModel) d_2.e(instance.createFindAndPickViewModel(screenConfiguration, nativeConfiguration, scannerFactory, callbacks, context));
  }

  /**
   * Each call resolves all five providers and yields a new view model; a mis-bound provider fails
   * at its cast.
   */
  @Override
  public ViewModel get() {
    return provideBarcodeViewModel(module, (BarcodeScannerScreenConfiguration) screenConfigurationProvider.get(), (BarcodeNativeConfiguration) nativeConfigurationProvider.get(), (IBarcodeScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
