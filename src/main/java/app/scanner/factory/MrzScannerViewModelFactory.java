package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

/**
 * Builds the MRZ view model from screen and native configuration, scanner factory, callbacks and
 * context.
 */
public final class MrzScannerViewModelFactory implements e_2 {
  public final MrzScannerFactory2 module;

  public final e_2 screenConfigurationProvider;

  public final e_2 nativeConfigurationProvider;

  public final e_2 scannerFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 contextProvider;

  /**
   * The two configuration providers are separate, so screen and native settings come from
   * different bindings.
   */
  public MrzScannerViewModelFactory(MrzScannerFactory2 module,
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

  public static MrzScannerViewModelFactory create(MrzScannerFactory2 module,
      e_2 screenConfigurationProvider,
      e_2 nativeConfigurationProvider, e_2 scannerFactoryProvider,
      e_2 callbacksProvider, e_2 contextProvider) {
    return new MrzScannerViewModelFactory(module, screenConfigurationProvider, nativeConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  /**
   * The argument order must match createViewModel: screen configuration, then native
   * configuration.
   */
  public static ViewModel provideMrzScannerViewModel(MrzScannerFactory2 instance,
      MrzScannerScreenConfiguration screenConfiguration,
      MrzNativeConfiguration nativeConfiguration, IMrzScannerFactory scannerFactory,
      ScanCallbacks callbacks, Context context) {
    return (ViewModel) d_2.e(instance.createViewModel(screenConfiguration, nativeConfiguration, scannerFactory, callbacks, context));
  }

  /**
   * Swapping the two configuration providers fails at a cast, since their types differ; each call
   * builds a new view model.
   */
  @Override
  public ViewModel get() {
    return provideMrzScannerViewModel(module, (MrzScannerScreenConfiguration) screenConfigurationProvider.get(), (MrzNativeConfiguration) nativeConfigurationProvider.get(), (IMrzScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
