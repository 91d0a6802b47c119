package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

/**
 * Exposes CheckComponent.getConfiguration as a screen configuration Provider.
 */
public final class FennoNexScreenConfigurationProvider implements Provider {
   public final CheckComponent component;

   public FennoNexScreenConfigurationProvider(CheckComponent component) {
      this.component = component;
   }

   public static FennoNexScreenConfigurationProvider create(CheckComponent component) {
      return new FennoNexScreenConfigurationProvider(component);
   }

   /**
    * The cast assumes getConfiguration returns a FennoNexScreenConfiguration; the value goes
    * through Providers.checkNotNull first.
    */
   public static FennoNexScreenConfiguration provideFennoNexScreenConfiguration(CheckComponent component) {
      return (FennoNexScreenConfiguration)Providers.checkNotNull(component.getConfiguration());
   }

   @Override
   public FennoNexScreenConfiguration get() {
      return provideFennoNexScreenConfiguration(this.component);
   }
}
