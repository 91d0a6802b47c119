package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

/**
 * Exposes DocumentComponent.getConfiguration as a CroppingConfiguration Provider, separate from
 * the cropping component's own provider.
 */
public final class DocumentCroppingConfigurationProvider implements Provider {
   public final DocumentComponent component;

   public DocumentCroppingConfigurationProvider(DocumentComponent component) {
      this.component = component;
   }

   public static DocumentCroppingConfigurationProvider create(DocumentComponent component) {
      return new DocumentCroppingConfigurationProvider(component);
   }

   /**
    * The value goes through Providers.checkNotNull; each get() queries the component again.
    */
   public static CroppingConfiguration provideDocumentCroppingConfiguration(DocumentComponent component) {
      return (CroppingConfiguration)Providers.checkNotNull(component.getConfiguration());
   }

   @Override
   public CroppingConfiguration get() {
      return provideDocumentCroppingConfiguration(this.component);
   }
}
