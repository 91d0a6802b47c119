package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

/**
 * Provides the text pattern screen configuration from its module; it is the only configuration the
 * text pattern view model takes.
 */
public final class TextPatternScreenConfigFactory implements e_2 {
  public final TextPatternScannerFactory2 module;

  public TextPatternScreenConfigFactory(TextPatternScannerFactory2 module) {
    this.module = module;
  }

  public static TextPatternScreenConfigFactory create(TextPatternScannerFactory2 module) {
    return new TextPatternScreenConfigFactory(module);
  }

  /**
   * The module's configuration is passed through d_2.e before the cast.
   */
  public static TextPatternScannerScreenConfiguration provideTextPatternScreenConfiguration(
      TextPatternScannerFactory2 instance) {
    return (TextPatternScannerScreenConfiguration) d_2.e(instance.getConfiguration());
  }

  @Override
  public TextPatternScannerScreenConfiguration get() {
    return provideTextPatternScreenConfiguration(module);
  }
}
