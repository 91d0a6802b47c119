package app.scanner.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/**
 * Exposes DocumentScanningFactory.getConfiguration as the DocumentScanningFlow.
 */
public final class DocumentScanningFlowProvider implements Provider {
   public final DocumentScanningFactory component;

   public DocumentScanningFlowProvider(DocumentScanningFactory component) {
      this.component = component;
   }

   public static DocumentScanningFlowProvider create(DocumentScanningFactory component) {
      return new DocumentScanningFlowProvider(component);
   }

   /**
    * The cast assumes getConfiguration returns a DocumentScanningFlow; the value goes through
    * Preconditions.checkNotNull first, and each get() asks again.
    */
   public static DocumentScanningFlow provideDocumentScanningFlow(DocumentScanningFactory component) {
      return (DocumentScanningFlow)Preconditions.checkNotNull(component.provideConfiguration());
   }

   @Override
   public DocumentScanningFlow get() {
      return provideDocumentScanningFlow(this.component);
   }
}
