package app.scanner.factory;

import di.Provider;
import di.Providers;

import app.valvono.host.DocScannerHostViewModel2;

/**
 * Despite the name, this supplies the DocScannerHostViewModel2 returned by
 * DocumentComponent.getBaseViewModel.
 */
public final class DocumentScanningParamsProvider implements Provider {
   public final DocumentComponent component;

   public DocumentScanningParamsProvider(DocumentComponent component) {
      this.component = component;
   }

   public static DocumentScanningParamsProvider create(DocumentComponent component) {
      return new DocumentScanningParamsProvider(component);
   }

   /**
    * The result goes through Providers.checkNotNull; each get() asks the component again.
    */
   public static DocScannerHostViewModel2 provideDocumentScanningParams(DocumentComponent component) {
      return (DocScannerHostViewModel2)Providers.checkNotNull(component.getBaseViewModel());
   }

   @Override
   public DocScannerHostViewModel2 get() {
      return provideDocumentScanningParams(this.component);
   }
}
