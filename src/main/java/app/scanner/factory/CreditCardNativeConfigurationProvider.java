package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;

/**
 * Exposes CreditCardComponent.getNativeConfiguration as a Provider for
 * CreditCardScannerViewModelProvider.
 */
public final class CreditCardNativeConfigurationProvider implements Provider {
   public final CreditCardComponent component;

   public CreditCardNativeConfigurationProvider(CreditCardComponent component) {
      this.component = component;
   }

   public static CreditCardNativeConfigurationProvider create(CreditCardComponent component) {
      return new CreditCardNativeConfigurationProvider(component);
   }

   /**
    * The result goes through Providers.checkNotNull; the component is queried on every get().
    */
   public static CreditCardNativeConfiguration provideCreditCardNativeConfiguration(CreditCardComponent component) {
      return (CreditCardNativeConfiguration)Providers.checkNotNull(component.getNativeConfiguration());
   }

   @Override
   public CreditCardNativeConfiguration get() {
      return provideCreditCardNativeConfiguration(this.component);
   }
}
