package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.valvono.host.DocScannerHostViewModel2;

/**
 * Despite the name, this supplies the DocScannerHostViewModel2 returned by
 * CroppingViewModelFactory.provideBaseViewModel.
 */
public final class DocumentScanningParamsProvider implements Provider {
   public final CroppingViewModelFactory component;

   public DocumentScanningParamsProvider(CroppingViewModelFactory component) {
      this.component = component;
   }

   public static DocumentScanningParamsProvider create(CroppingViewModelFactory component) {
      return new DocumentScanningParamsProvider(component);
   }

   /**
    * The result goes through Preconditions.checkNotNull; each get() asks the component again.
    */
   public static DocScannerHostViewModel2 provideDocumentScanningParams(CroppingViewModelFactory component) {
      return (DocScannerHostViewModel2)Preconditions.checkNotNull(component.provideBaseViewModel());
   }

   @Override
   public DocScannerHostViewModel2 get() {
      return provideDocumentScanningParams(this.component);
   }
}
