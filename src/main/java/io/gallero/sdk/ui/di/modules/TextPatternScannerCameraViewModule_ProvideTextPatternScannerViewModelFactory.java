/*
 * Provides the text pattern scanner ViewModel. The constructor or create stores the module and a
 * scanner provider. get() resolves the scanner and passes it to the static
 * provideTextPatternScannerViewModel, which has the module build the ViewModel and rejects a null
 * result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.textpattern.TextPatternScanner;

import javax.inject.Provider;

public final class TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory implements Factory<ViewModel> {
  private final TextPatternScannerCameraViewModule module;

  /**
   * Resolved anew on every get(), so whether ViewModels share one scanner depends on this
   * provider's scope.
   */
  private final Provider<TextPatternScanner> textPatternScannerProvider;

  public TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(
      TextPatternScannerCameraViewModule module,
      Provider<TextPatternScanner> textPatternScannerProvider) {
    this.module = module;
    this.textPatternScannerProvider = textPatternScannerProvider;
  }

  public static TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory create(
      TextPatternScannerCameraViewModule module,
      Provider<TextPatternScanner> textPatternScannerProvider) {
    return new TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(module, textPatternScannerProvider);
  }

  /**
   * Static form taking an already resolved scanner. The result passes through Preconditions.checkNotNullFromProvides.
   */
  public static ViewModel provideTextPatternScannerViewModel(
      TextPatternScannerCameraViewModule instance, TextPatternScanner textPatternScanner) {
    // If the module returns null, a NullPointerException is thrown instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideTextPatternScannerViewModel(textPatternScanner));
  }

  @Override
  public ViewModel get() {
    // The scanner provider is queried before the module, so a failing provider means the module is
    // never reached.
    return provideTextPatternScannerViewModel(module, textPatternScannerProvider.get());
  }
}
