/*
 * Builds the text pattern scanner ViewModel for injection. Four providers supply the screen
 * configuration, scanner factory, callbacks and Context. get() fetches each once, casts it, and
 * passes them to the module's createViewModel. Unlike the MRZ and barcode factories, there is no
 * native configuration provider. Dagger's null check guards the result, and nothing is kept
 * between calls.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

public final class TextPatternViewModelFactory implements Factory {
  public final TextPatternScannerFactory2 module;

  public final Provider screenConfigurationProvider;

  /**
   * Supplies the ITextPatternScannerFactory. As a raw Provider, its type is enforced only by the
   * cast in get().
   */
  public final Provider scannerFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider contextProvider;

  public TextPatternViewModelFactory(TextPatternScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider scannerFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static TextPatternViewModelFactory create(TextPatternScannerFactory2 module,
      Provider screenConfigurationProvider,
      Provider scannerFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    return new TextPatternViewModelFactory(module, screenConfigurationProvider, scannerFactoryProvider, callbacksProvider, contextProvider);
  }

  public static ViewModel provideTextPatternViewModel(TextPatternScannerFactory2 instance,
      TextPatternScannerScreenConfiguration screenConfiguration,
      ITextPatternScannerFactory scannerFactory, ScanCallbacks callbacks, Context context) {
    // A null ViewModel from the module throws NullPointerException here.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createViewModel(screenConfiguration, scannerFactory, callbacks, context));
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in the order their
    // fields are declared on each call.
    return provideTextPatternViewModel(module, (TextPatternScannerScreenConfiguration) screenConfigurationProvider.get(), (ITextPatternScannerFactory) scannerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
