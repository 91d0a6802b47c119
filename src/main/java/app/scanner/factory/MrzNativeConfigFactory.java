/*
 * Supplies the MRZ native configuration. Every get() call asks the stored MrzScannerFactory2
 * module for provideNativeConfiguration().
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;

public final class MrzNativeConfigFactory implements Factory {
  public final MrzScannerFactory2 module;

  public MrzNativeConfigFactory(MrzScannerFactory2 module) {
    this.module = module;
  }

  public static MrzNativeConfigFactory create(MrzScannerFactory2 module) {
    return new MrzNativeConfigFactory(module);
  }

  public static MrzNativeConfiguration provideMrzNativeConfiguration(MrzScannerFactory2 instance) {
    // Dagger's check throws NullPointerException for a null configuration. Otherwise the same
    // object is cast and returned.
    return (MrzNativeConfiguration) Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration());
  }

  @Override
  public MrzNativeConfiguration get() {
    return provideMrzNativeConfiguration(module);
  }
}
