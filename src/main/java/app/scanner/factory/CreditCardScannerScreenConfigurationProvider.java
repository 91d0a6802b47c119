package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

/**
 * Exposes CreditCardScannerFactory2.getConfiguration as a Provider of the credit card screen
 * configuration.
 */
public final class CreditCardScannerScreenConfigurationProvider implements Provider {
   public final CreditCardScannerFactory2 component;

   public CreditCardScannerScreenConfigurationProvider(CreditCardScannerFactory2 component) {
      this.component = component;
   }

   public static CreditCardScannerScreenConfigurationProvider create(CreditCardScannerFactory2 component) {
      return new CreditCardScannerScreenConfigurationProvider(component);
   }

   /**
    * The cast assumes getConfiguration yields a CreditCardScannerScreenConfiguration; the value
    * passes Preconditions.checkNotNull first, and each get() asks again.
    */
   public static CreditCardScannerScreenConfiguration provideCreditCardScannerScreenConfiguration(CreditCardScannerFactory2 component) {
      return (CreditCardScannerScreenConfiguration)Preconditions.checkNotNull(component.provideConfiguration());
   }

   @Override
   public CreditCardScannerScreenConfiguration get() {
      return provideCreditCardScannerScreenConfiguration(this.component);
   }
}
