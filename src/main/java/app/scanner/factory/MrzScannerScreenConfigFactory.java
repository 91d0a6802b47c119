/*
 * Supplies the MRZ scanner screen configuration for injection, reading provideConfiguration() from
 * the held module again on each get().
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

public final class MrzScannerScreenConfigFactory implements Factory {
  public final MrzScannerFactory2 module;

  public MrzScannerScreenConfigFactory(MrzScannerFactory2 module) {
    this.module = module;
  }

  /**
   * create only wraps the constructor and does not check the module. A null module fails later, in
   * get().
   */
  public static MrzScannerScreenConfigFactory create(MrzScannerFactory2 module) {
    return new MrzScannerScreenConfigFactory(module);
  }

  /**
   * The module's configuration passes through Preconditions.checkNotNullFromProvides and is cast to the MRZ screen configuration
   * type.
   */
  public static MrzScannerScreenConfiguration provideMrzScannerScreenConfiguration(
      MrzScannerFactory2 instance) {
    return (MrzScannerScreenConfiguration) Preconditions.checkNotNullFromProvides(instance.provideConfiguration());
  }

  @Override
  public MrzScannerScreenConfiguration get() {
    // A module that returns null causes NullPointerException in the provide method, so callers
    // never receive a null configuration.
    return provideMrzScannerScreenConfiguration(module);
  }
}
