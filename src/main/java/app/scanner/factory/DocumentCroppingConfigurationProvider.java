package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

/**
 * Exposes CroppingViewModelFactory.provideConfiguration as a CroppingConfiguration Provider, separate from
 * the cropping component's own provider.
 */
public final class DocumentCroppingConfigurationProvider implements Provider {
   public final CroppingViewModelFactory component;

   public DocumentCroppingConfigurationProvider(CroppingViewModelFactory component) {
      this.component = component;
   }

   public static DocumentCroppingConfigurationProvider create(CroppingViewModelFactory component) {
      return new DocumentCroppingConfigurationProvider(component);
   }

   /**
    * The value goes through Preconditions.checkNotNull; each get() queries the component again.
    */
   public static CroppingConfiguration provideDocumentCroppingConfiguration(CroppingViewModelFactory component) {
      return (CroppingConfiguration)Preconditions.checkNotNull(component.provideConfiguration());
   }

   @Override
   public CroppingConfiguration get() {
      return provideDocumentCroppingConfiguration(this.component);
   }
}
