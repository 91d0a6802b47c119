package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

/**
 * Builds the text pattern view model; unlike the MRZ and barcode factories, it takes no native
 * configuration.
 */
public final class TextPatternViewModelFactory implements e_2 {
  public final TextPatternScannerFactory2 module;

  public final e_2 screenConfigurationProvider;

  public final e_2 scannerFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 contextProvider;

  public TextPatternViewModelFactory(TextPatternScannerFactory2 module,
      e_2 screenConfigurationProvider,
      e_2 scannerFactoryProvider, e_2 callbacksProvider,
      e_2 contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static TextPatternViewModelFactory create(TextPatternScannerFactory2 module,
      e_2 screenConfigurationProvider,
      e_2 scannerFactoryProvider, e_2 callbacksProvider,
      e_2 contextProvider) {
    return new TextPatternViewModelFactory(module, screenConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  /**
   * The argument order must match createViewModel: configuration, scanner factory, callbacks,
   * context.
   */
  public static ViewModel provideTextPatternViewModel(TextPatternScannerFactory2 instance,
      TextPatternScannerScreenConfiguration screenConfiguration,
      ITextPatternScannerFactory scannerFactory, ScanCallbacks callbacks, Context context) {
    return (ViewModel) d_2.e(instance.createViewModel(screenConfiguration, scannerFactory, callbacks, context));
  }

  /**
   * Resolves the four providers per call, so each call creates a new view model.
   */
  @Override
  public ViewModel get() {
    return provideTextPatternViewModel(module, (TextPatternScannerScreenConfiguration) screenConfigurationProvider.get(), (ITextPatternScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
