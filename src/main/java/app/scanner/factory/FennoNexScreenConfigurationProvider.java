/*
 * Adapts FennoNexFactory2 so its check screen configuration is available through the raw Provider
 * interface. get() calls the static provide method, which asks the component through
 * provideConfiguration and throws NullPointerException if the result is null.
 */
package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration;

/**
 * Exposes FennoNexFactory2.provideConfiguration as a screen configuration Provider.
 */
public final class FennoNexScreenConfigurationProvider implements Provider {
   /**
    * Not checked for null here; a null component fails on the first get().
    */
   public final FennoNexFactory2 component;

   public FennoNexScreenConfigurationProvider(FennoNexFactory2 component) {
      this.component = component;
   }

   public static FennoNexScreenConfigurationProvider create(FennoNexFactory2 component) {
      return new FennoNexScreenConfigurationProvider(component);
   }

   /**
    * The cast assumes getConfiguration returns a FennoNexScreenConfiguration; the value goes
    * through Preconditions.checkNotNull first.
    */
   public static FennoNexScreenConfiguration provideFennoNexScreenConfiguration(FennoNexFactory2 component) {
      return (FennoNexScreenConfiguration)Preconditions.checkNotNull(component.provideConfiguration());
   }

   @Override
   public FennoNexScreenConfiguration get() {
      // Nothing is cached; each call asks the component again.
      return provideFennoNexScreenConfiguration(this.component);
   }
}
