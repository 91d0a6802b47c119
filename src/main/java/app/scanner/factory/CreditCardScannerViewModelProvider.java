package app.scanner.factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import di.Provider;
import di.Providers;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

import scan.ScanCallbacks;

/**
 * Supplies the credit card ViewModel from CreditCardComponent.createViewModel; each dependency
 * stays a Provider until get().
 */
public final class CreditCardScannerViewModelProvider implements Provider {
   public final CreditCardComponent component;

   public final Provider configuration;

   public final Provider nativeConfiguration;

   public final Provider creditCardScannerFactory;

   public final Provider scannerFactory;

   public final Provider context;

   public CreditCardScannerViewModelProvider(CreditCardComponent component, Provider configuration, Provider nativeConfiguration, Provider creditCardScannerFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.creditCardScannerFactory = creditCardScannerFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   /**
    * Wiring is positional and the Providers are untyped, so a swapped argument compiles and then
    * fails at a cast in get().
    */
   public static CreditCardScannerViewModelProvider create(CreditCardComponent component, Provider configuration, Provider nativeConfiguration, Provider creditCardScannerFactory, Provider scannerFactory, Provider context) {
      return new CreditCardScannerViewModelProvider(component, configuration, nativeConfiguration, creditCardScannerFactory, scannerFactory, context);
   }

   /**
    * The parameter named scannerFactory carries ScanCallbacks; the result goes through
    * Providers.checkNotNull before the cast to ViewModel.
    */
   public static ViewModel provideCreditCardScannerViewModel(
      CreditCardComponent component, CreditCardScannerScreenConfiguration configuration, CreditCardNativeConfiguration nativeConfiguration, ICreditCardScannerFactory creditCardScannerFactory, ScanCallbacks scannerFactory, Context context
   ) {
      return (ViewModel)Providers.checkNotNull(component.createViewModel(configuration, nativeConfiguration, creditCardScannerFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // All five providers are resolved on every call, in argument order, and the component is
      // asked for a ViewModel each time.
      return provideCreditCardScannerViewModel(
         this.component,
         (CreditCardScannerScreenConfiguration)this.configuration.get(),
         (CreditCardNativeConfiguration)this.nativeConfiguration.get(),
         (ICreditCardScannerFactory)this.creditCardScannerFactory.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (Context)this.context.get()
      );
   }
}
