/*
 * Supplies the text pattern scanner screen configuration by calling provideConfiguration() on the
 * held module each time get() runs.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

public final class TextPatternScreenConfigFactory implements Factory {
  public final TextPatternScannerFactory2 module;

  public TextPatternScreenConfigFactory(TextPatternScannerFactory2 module) {
    this.module = module;
  }

  /**
   * create only wraps the constructor and performs no check on the module.
   */
  public static TextPatternScreenConfigFactory create(TextPatternScannerFactory2 module) {
    return new TextPatternScreenConfigFactory(module);
  }

  /**
   * The module's configuration is passed through Preconditions.checkNotNullFromProvides before the cast.
   */
  public static TextPatternScannerScreenConfiguration provideTextPatternScreenConfiguration(
      TextPatternScannerFactory2 instance) {
    return (TextPatternScannerScreenConfiguration) Preconditions.checkNotNullFromProvides(instance.provideConfiguration());
  }

  @Override
  public TextPatternScannerScreenConfiguration get() {
    // No instance is cached. A null from the module makes checkNotNullFromProvides throw
    // NullPointerException, so injection never sees null.
    return provideTextPatternScreenConfiguration(module);
  }
}
