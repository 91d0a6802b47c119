package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

/**
 * Exposes ScannerComponent.getNativeConfiguration as a Provider for the barcode ViewModel
 * providers.
 */
public final class BarcodeNativeConfigurationProvider implements Provider {
   public final ScannerComponent component;

   public BarcodeNativeConfigurationProvider(ScannerComponent component) {
      this.component = component;
   }

   public static BarcodeNativeConfigurationProvider create(ScannerComponent component) {
      return new BarcodeNativeConfigurationProvider(component);
   }

   /**
    * The value goes through Providers.checkNotNull; every get() asks the component again.
    */
   public static BarcodeNativeConfiguration provideBarcodeNativeConfiguration(ScannerComponent component) {
      return (BarcodeNativeConfiguration)Providers.checkNotNull(component.getNativeConfiguration());
   }

   @Override
   public BarcodeNativeConfiguration get() {
      return provideBarcodeNativeConfiguration(this.component);
   }
}
