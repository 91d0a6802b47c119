/*
 * Adapts a BarcodeScannerFactory2 to the raw javax.inject Provider interface, so its native
 * barcode configuration can be fetched on demand. The static create factory builds the wrapper,
 * and get() delegates to the static provide method. That method calls the component and turns a
 * null result into a NullPointerException.
 */
package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

/**
 * Exposes BarcodeScannerFactory2.provideNativeConfiguration as a Provider for the barcode ViewModel
 * providers.
 */
public final class BarcodeNativeConfigurationProvider implements Provider {
   /**
    * Stored without a null check, so a null component fails only once get() runs.
    */
   public final BarcodeScannerFactory2 component;

   public BarcodeNativeConfigurationProvider(BarcodeScannerFactory2 component) {
      this.component = component;
   }

   public static BarcodeNativeConfigurationProvider create(BarcodeScannerFactory2 component) {
      return new BarcodeNativeConfigurationProvider(component);
   }

   /**
    * The value goes through Preconditions.checkNotNull; every get() asks the component again.
    */
   public static BarcodeNativeConfiguration provideBarcodeNativeConfiguration(BarcodeScannerFactory2 component) {
      return (BarcodeNativeConfiguration)Preconditions.checkNotNull(component.provideNativeConfiguration());
   }

   @Override
   public BarcodeNativeConfiguration get() {
      return provideBarcodeNativeConfiguration(this.component);
   }
}
