/*
 * Builds the MRZ scanner ViewModel for injection. The constructor keeps the module and five
 * providers. get() takes one value each for the screen configuration, native configuration,
 * scanner factory, callbacks and Context, casts them, and passes them to the module's
 * createViewModel. Dagger's null check guards the result. The factory stores nothing, so every
 * get() repeats the lookups and the module call.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

public final class MrzScannerViewModelFactory implements Factory {
  public final MrzScannerFactory2 module;

  public final Provider screenConfigurationProvider;

  /**
   * Supplies the MrzNativeConfiguration. Like every provider here it is raw, so only the cast in
   * get() enforces its type.
   */
  public final Provider nativeConfigurationProvider;

  public final Provider scannerFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider contextProvider;

  public MrzScannerViewModelFactory(MrzScannerFactory2 module,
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

  public static MrzScannerViewModelFactory create(MrzScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider nativeConfigurationProvider, Provider scannerFactoryProvider,
      Provider callbacksProvider, Provider contextProvider) {
    return new MrzScannerViewModelFactory(module, screenConfigurationProvider, nativeConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  public static ViewModel provideMrzScannerViewModel(MrzScannerFactory2 instance,
      MrzScannerScreenConfiguration screenConfiguration,
      MrzNativeConfiguration nativeConfiguration, IMrzScannerFactory scannerFactory,
      ScanCallbacks callbacks, Context context) {
    // A null from createViewModel throws NullPointerException instead of being returned.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createViewModel(screenConfiguration, nativeConfiguration, scannerFactory, callbacks, context));
  }

  @Override
  public ViewModel get() {
    // The providers run left to right in argument order, once each per call. A value of the wrong
    // type fails at its cast with ClassCastException.
    return provideMrzScannerViewModel(module, (MrzScannerScreenConfiguration) screenConfigurationProvider.get(), (MrzNativeConfiguration) nativeConfigurationProvider.get(), (IMrzScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
