package app.scanner.factory;

import di.Provider;
import di.Providers;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/**
 * Exposes DocumentScanningComponent.getConfiguration as the DocumentScanningFlow.
 */
public final class DocumentScanningFlowProvider implements Provider {
   public final DocumentScanningComponent component;

   public DocumentScanningFlowProvider(DocumentScanningComponent component) {
      this.component = component;
   }

   public static DocumentScanningFlowProvider create(DocumentScanningComponent component) {
      return new DocumentScanningFlowProvider(component);
   }

   /**
    * The cast assumes getConfiguration returns a DocumentScanningFlow; the value goes through
    * Providers.checkNotNull first, and each get() asks again.
    */
   public static DocumentScanningFlow provideDocumentScanningFlow(DocumentScanningComponent component) {
      return (DocumentScanningFlow)Providers.checkNotNull(component.getConfiguration());
   }

   @Override
   public DocumentScanningFlow get() {
      return provideDocumentScanningFlow(this.component);
   }
}
