/*
 * Adapts CreditCardScannerFactory2 to the raw Provider interface for the credit card native
 * configuration. get() forwards to the static provide method, which calls
 * provideNativeConfiguration on the component and rejects a null result with a
 * NullPointerException.
 */
package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;

/**
 * Exposes CreditCardScannerFactory2.getNativeConfiguration as a Provider for
 * CreditCardScannerViewModelProvider.
 */
public final class CreditCardNativeConfigurationProvider implements Provider {
   /**
    * Not null-checked at construction, so a missing component shows up only when get() is first
    * called.
    */
   public final CreditCardScannerFactory2 component;

   public CreditCardNativeConfigurationProvider(CreditCardScannerFactory2 component) {
      this.component = component;
   }

   public static CreditCardNativeConfigurationProvider create(CreditCardScannerFactory2 component) {
      return new CreditCardNativeConfigurationProvider(component);
   }

   /**
    * The result goes through Preconditions.checkNotNull; the component is queried on every get().
    */
   public static CreditCardNativeConfiguration provideCreditCardNativeConfiguration(CreditCardScannerFactory2 component) {
      return (CreditCardNativeConfiguration)Preconditions.checkNotNull(component.provideNativeConfiguration());
   }

   @Override
   public CreditCardNativeConfiguration get() {
      return provideCreditCardNativeConfiguration(this.component);
   }
}
