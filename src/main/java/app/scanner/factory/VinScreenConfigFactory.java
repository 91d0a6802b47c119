/*
 * Supplies the VIN scanner screen configuration by reading provideConfiguration() from the held
 * module on every get() call, with nothing cached.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration;

public final class VinScreenConfigFactory implements Factory {
  public final VinScannerFactory2 module;

  public VinScreenConfigFactory(VinScannerFactory2 module) {
    this.module = module;
  }

  public static VinScreenConfigFactory create(VinScannerFactory2 module) {
    return new VinScreenConfigFactory(module);
  }

  public static VinScannerScreenConfiguration provideVinScreenConfiguration(
      VinScannerFactory2 instance) {
    // A null configuration throws NullPointerException from Dagger's check. A non-null one is cast
    // and returned unchanged.
    return (VinScannerScreenConfiguration) Preconditions.checkNotNullFromProvides(instance.provideConfiguration());
  }

  @Override
  public VinScannerScreenConfiguration get() {
    return provideVinScreenConfiguration(module);
  }
}
