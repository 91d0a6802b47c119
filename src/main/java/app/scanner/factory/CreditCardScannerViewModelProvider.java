/*
 * Builds the credit card scanner ViewModel on demand. The create factory captures the component
 * and five raw Providers. Each get() resolves them in order, casts them to the types
 * createViewModel declares and passes them through the static provide method, which asks the
 * component for the ViewModel and throws NullPointerException if it returns null. A Provider bound
 * to the wrong type fails only with a ClassCastException when get() runs.
 */
package app.scanner.factory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

import app.scanner.common.ScanCallbacks;

/**
 * Supplies the credit card ViewModel from CreditCardScannerFactory2.createViewModel; each dependency
 * stays a Provider until get().
 */
public final class CreditCardScannerViewModelProvider implements Provider {
   public final CreditCardScannerFactory2 component;

   /**
    * Must yield a CreditCardScannerScreenConfiguration; because the Provider is raw, only the cast
    * in get() checks that.
    */
   public final Provider configuration;

   public final Provider nativeConfiguration;

   /**
    * Supplies the ICreditCardScannerFactory, which is separate from the ScanCallbacks held in
    * scannerFactory.
    */
   public final Provider creditCardScannerFactory;

   /**
    * Must yield ScanCallbacks, whatever its name suggests.
    */
   public final Provider scannerFactory;

   public final Provider context;

   public CreditCardScannerViewModelProvider(CreditCardScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider creditCardScannerFactory, Provider scannerFactory, Provider context) {
      this.component = component;
      this.configuration = configuration;
      this.nativeConfiguration = nativeConfiguration;
      this.creditCardScannerFactory = creditCardScannerFactory;
      this.scannerFactory = scannerFactory;
      this.context = context;
   }

   public static CreditCardScannerViewModelProvider create(CreditCardScannerFactory2 component, Provider configuration, Provider nativeConfiguration, Provider creditCardScannerFactory, Provider scannerFactory, Provider context) {
      return new CreditCardScannerViewModelProvider(component, configuration, nativeConfiguration, creditCardScannerFactory, scannerFactory, context);
   }

   /**
    * The parameter named scannerFactory carries ScanCallbacks; the result goes through
    * Preconditions.checkNotNull before the cast to ViewModel.
    */
   public static ViewModel provideCreditCardScannerViewModel(
      CreditCardScannerFactory2 component, CreditCardScannerScreenConfiguration configuration, CreditCardNativeConfiguration nativeConfiguration, ICreditCardScannerFactory creditCardScannerFactory, ScanCallbacks scannerFactory, Context context
   ) {
      return (ViewModel)Preconditions.checkNotNull(component.createViewModel(configuration, nativeConfiguration, creditCardScannerFactory, scannerFactory, context));
   }

   @Override
   public ViewModel get() {
      // The Providers are queried again on every call and nothing is cached, so each get() asks
      // the component for another ViewModel.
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
