package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;

/**
 * Exposes CheckComponent.getNativeConfiguration as a Provider for FennoNexViewModelProvider.
 */
public final class CheckNativeConfigurationProvider implements Provider {
   public final CheckComponent component;

   public CheckNativeConfigurationProvider(CheckComponent component) {
      this.component = component;
   }

   public static CheckNativeConfigurationProvider create(CheckComponent component) {
      return new CheckNativeConfigurationProvider(component);
   }

   /**
    * The result goes through Providers.checkNotNull; each get() queries the component again.
    */
   public static CheckNativeConfiguration provideCheckNativeConfiguration(CheckComponent component) {
      return (CheckNativeConfiguration)Providers.checkNotNull(component.getNativeConfiguration());
   }

   @Override
   public CheckNativeConfiguration get() {
      return provideCheckNativeConfiguration(this.component);
   }
}
