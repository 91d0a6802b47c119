/*
 * Adapts FennoNexFactory2 so its check native configuration can be supplied through the raw
 * Provider interface. get() goes through the static provide method, which calls the component and
 * throws NullPointerException if the component returns null.
 */
package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;

/**
 * Exposes FennoNexFactory2.provideNativeConfiguration as a Provider for FennoNexViewModelProvider.
 */
public final class CheckNativeConfigurationProvider implements Provider {
   /**
    * Kept as given and never null-checked; a null component fails only on the first get().
    */
   public final FennoNexFactory2 component;

   public CheckNativeConfigurationProvider(FennoNexFactory2 component) {
      this.component = component;
   }

   public static CheckNativeConfigurationProvider create(FennoNexFactory2 component) {
      return new CheckNativeConfigurationProvider(component);
   }

   /**
    * The result goes through Preconditions.checkNotNull; each get() queries the component again.
    */
   public static CheckNativeConfiguration provideCheckNativeConfiguration(FennoNexFactory2 component) {
      return (CheckNativeConfiguration)Preconditions.checkNotNull(component.provideNativeConfiguration());
   }

   @Override
   public CheckNativeConfiguration get() {
      return provideCheckNativeConfiguration(this.component);
   }
}
