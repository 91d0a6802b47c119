package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

/**
 * Exposes CroppingFactory.provideConfiguration as a CroppingConfiguration Provider.
 */
public final class CroppingConfigurationProvider implements Provider {
   public final CroppingFactory component;

   public CroppingConfigurationProvider(CroppingFactory component) {
      this.component = component;
   }

   public static CroppingConfigurationProvider create(CroppingFactory component) {
      return new CroppingConfigurationProvider(component);
   }

   /**
    * The value goes through Preconditions.checkNotNull and is fetched from the component on every
    * get().
    */
   public static CroppingConfiguration provideCroppingConfiguration(CroppingFactory component) {
      return (CroppingConfiguration)Preconditions.checkNotNull(component.provideConfiguration());
   }

   @Override
   public CroppingConfiguration get() {
      return provideCroppingConfiguration(this.component);
   }
}
