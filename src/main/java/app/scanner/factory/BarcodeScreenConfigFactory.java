/*
 * Supplies the barcode scanner screen configuration for injection. get() hands the stored module
 * to the static provide method, which asks the module for its configuration and runs it through
 * Dagger's null check.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

public final class BarcodeScreenConfigFactory implements Factory {
  public final BarcodeScannerFactory2 module;

  public BarcodeScreenConfigFactory(BarcodeScannerFactory2 module) {
    this.module = module;
  }

  public static BarcodeScreenConfigFactory create(BarcodeScannerFactory2 module) {
    return new BarcodeScreenConfigFactory(module);
  }

  public static BarcodeScannerScreenConfiguration provideBarcodeScreenConfiguration(
      BarcodeScannerFactory2 instance) {
    // checkNotNullFromProvides throws NullPointerException if provideConfiguration() returns null.
    // Otherwise it returns the same object, which is then cast.
    return (BarcodeScannerScreenConfiguration) Preconditions.checkNotNullFromProvides(instance.provideConfiguration());
  }

  @Override
  public BarcodeScannerScreenConfiguration get() {
    return provideBarcodeScreenConfiguration(module);
  }
}
