package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;

/**
 * Provides the MRZ native configuration consumed by nativeConfigurationProvider.
 */
public final class MrzNativeConfigFactory implements e_2 {
  public final MrzScannerFactory2 module;

  public MrzNativeConfigFactory(MrzScannerFactory2 module) {
    this.module = module;
  }

  public static MrzNativeConfigFactory create(MrzScannerFactory2 module) {
    return new MrzNativeConfigFactory(module);
  }

  /**
   * The cast requires getNativeConfiguration to yield an MrzNativeConfiguration.
   */
  public static MrzNativeConfiguration provideMrzNativeConfiguration(MrzScannerFactory2 instance) {
    return (MrzNativeConfiguration) d_2.e(instance.getNativeConfiguration());
  }

  @Override
  public MrzNativeConfiguration get() {
    return provideMrzNativeConfiguration(module);
  }
}
