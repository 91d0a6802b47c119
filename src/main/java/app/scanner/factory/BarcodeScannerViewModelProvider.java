/*
 * Builds the multiple-scanning barcode ViewModel on demand through the raw Provider interface. The
 * component and five dependency Providers are captured at construction. get() resolves them, casts
 * each to the type the component method declares and calls the static provide method, which
 * delegates to createMultipleScanningViewModel and throws NullPointerException on a null result.
 * Wiring mistakes in the raw Providers show up as a ClassCastException when get() runs.
 */
package app.scanner.factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

import app.scanner.common.ScanCallbacks;

/**
 * Supplies the ViewModel built by BarcodeScannerFactory2.createMultipleScanningViewModel, despite the
 * class name; the single-scan variant lives in BarcodeScannerScreenViewModelProvider.
 */
public final class BarcodeScannerViewModelProvider implements Provider {
   public final BarcodeScannerFactory2 component;

   /**
    * Expected to yield the same BarcodeScannerScreenConfiguration type that the single-scan
    * provider takes; the cast in get() is the only check.
    */
   public final Provider configuration;

   public final Provider nativeConfiguration;

   public final Provider barcodeScannerFactory;

   /**
    * Yields ScanCallbacks, not a factory, despite the field name.
    */
   public final Provider scannerFactory;

   public final Provider context;

   public BarcodeScannerViewModelProvider(BarcodeScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider barcodeScannerFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.barcodeScannerFactory = barcodeScannerFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   public static BarcodeScannerViewModelProvider create(BarcodeScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider barcodeScannerFactory, Provider scannerFactory, Provider context) {
      return new BarcodeScannerViewModelProvider(component, configuration, nativeConfiguration, barcodeScannerFactory, scannerFactory, context);
   }

   /**
    * The component's result goes through Preconditions.checkNotNull before the cast to ViewModel.
    */
   public static ViewModel provideBarcodeScannerViewModel(BarcodeScannerFactory2 component, BarcodeScannerScreenConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory barcodeScannerFactory, ScanCallbacks scannerFactory, Context context) {
      // Callers that already hold the resolved values can use this static method directly and skip
      // the Providers.
      return (ViewModel)Preconditions.checkNotNull(component.createMultipleScanningViewModel(configuration, nativeConfiguration, barcodeScannerFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // Every call resolves all five Providers afresh and asks the component again; nothing is
      // held between calls.
      return provideBarcodeScannerViewModel(
         this.component,
         (BarcodeScannerScreenConfiguration)this.configuration.get(),
         (BarcodeNativeConfiguration)this.nativeConfiguration.get(),
         (IBarcodeScannerFactory)this.barcodeScannerFactory.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (Context)this.context.get()
      );
   }
}
