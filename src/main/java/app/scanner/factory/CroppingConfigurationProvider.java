package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

/**
 * Exposes DocumentCroppingComponent.getConfiguration as a CroppingConfiguration Provider.
 */
public final class CroppingConfigurationProvider implements Provider {
   public final DocumentCroppingComponent component;

   public CroppingConfigurationProvider(DocumentCroppingComponent component) {
      this.component = component;
   }

   public static CroppingConfigurationProvider create(DocumentCroppingComponent component) {
      return new CroppingConfigurationProvider(component);
   }

   /**
    * The value goes through Providers.checkNotNull and is fetched from the component on every
    * get().
    */
   public static CroppingConfiguration provideCroppingConfiguration(DocumentCroppingComponent component) {
      return (CroppingConfiguration)Providers.checkNotNull(component.getConfiguration());
   }

   @Override
   public CroppingConfiguration get() {
      return provideCroppingConfiguration(this.component);
   }
}
