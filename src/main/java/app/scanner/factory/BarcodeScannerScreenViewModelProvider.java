/*
 * Builds the single-scan barcode ViewModel on demand. The create factory stores the component and
 * five raw Providers. Each get() resolves all five in parameter order, casts them to their
 * concrete types and passes them to the static provide method, which asks the component for the
 * ViewModel and rejects null. Because the Providers are raw, a wrongly bound one shows up only as
 * a ClassCastException inside get().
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
 * Supplies the ViewModel from BarcodeScannerFactory2.createSingleScanningViewModel; it takes the same
 * inputs as the multiple-scanning provider and differs only in that call.
 */
public final class BarcodeScannerScreenViewModelProvider implements Provider {
   public final BarcodeScannerFactory2 component;

   /**
    * Must yield a BarcodeScannerScreenConfiguration; because the Provider is raw, only the cast in
    * get() enforces this.
    */
   public final Provider configuration;

   public final Provider nativeConfiguration;

   public final Provider barcodeScannerFactory;

   /**
    * Despite its name, this must yield ScanCallbacks, as the cast in get() requires.
    */
   public final Provider scannerFactory;

   public final Provider context;

   public BarcodeScannerScreenViewModelProvider(BarcodeScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider barcodeScannerFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.barcodeScannerFactory = barcodeScannerFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   public static BarcodeScannerScreenViewModelProvider create(BarcodeScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider barcodeScannerFactory, Provider scannerFactory, Provider context) {
      return new BarcodeScannerScreenViewModelProvider(component, configuration, nativeConfiguration, barcodeScannerFactory, scannerFactory, context);
   }

   /**
    * The component's result goes through Preconditions.checkNotNull before the cast.
    */
   public static ViewModel provideBarcodeScannerScreenViewModel(BarcodeScannerFactory2 component, BarcodeScannerScreenConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory barcodeScannerFactory, ScanCallbacks scannerFactory, Context context) {
      return (ViewModel)Preconditions.checkNotNull(component.createSingleScanningViewModel(configuration, nativeConfiguration, barcodeScannerFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // No result is cached: every call queries all five Providers again and asks the component
      // again, so repeated calls can return distinct ViewModel objects.
      return provideBarcodeScannerScreenViewModel(
         this.component,
         (BarcodeScannerScreenConfiguration)this.configuration.get(),
         (BarcodeNativeConfiguration)this.nativeConfiguration.get(),
         (IBarcodeScannerFactory)this.barcodeScannerFactory.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (Context)this.context.get()
      );
   }
}
