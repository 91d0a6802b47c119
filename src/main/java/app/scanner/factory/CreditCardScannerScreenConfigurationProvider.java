package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

/**
 * Exposes CreditCardComponent.getConfiguration as a Provider of the credit card screen
 * configuration.
 */
public final class CreditCardScannerScreenConfigurationProvider implements Provider {
   public final CreditCardComponent component;

   public CreditCardScannerScreenConfigurationProvider(CreditCardComponent component) {
      this.component = component;
   }

   public static CreditCardScannerScreenConfigurationProvider create(CreditCardComponent component) {
      return new CreditCardScannerScreenConfigurationProvider(component);
   }

   /**
    * The cast assumes getConfiguration yields a CreditCardScannerScreenConfiguration; the value
    * passes Providers.checkNotNull first, and each get() asks again.
    */
   public static CreditCardScannerScreenConfiguration provideCreditCardScannerScreenConfiguration(CreditCardComponent component) {
      return (CreditCardScannerScreenConfiguration)Providers.checkNotNull(component.getConfiguration());
   }

   @Override
   public CreditCardScannerScreenConfiguration get() {
      return provideCreditCardScannerScreenConfiguration(this.component);
   }
}
