/*
 * Supplies the DocumentScanningFlow from the document scanning module. The factory keeps no copy,
 * so every get() calls getFlow() again.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentScanningFlowFactory implements Factory {
  public final DocumentScanningModule module;

  public DocumentScanningFlowFactory(DocumentScanningModule module) {
    this.module = module;
  }

  public static DocumentScanningFlowFactory create(DocumentScanningModule module) {
    return new DocumentScanningFlowFactory(module);
  }

  public static DocumentScanningFlow provideDocumentScanningFlow(DocumentScanningModule instance) {
    // A null flow makes checkNotNullFromProvides throw NullPointerException. A non-null flow is
    // returned as is after the cast.
    return (DocumentScanningFlow) Preconditions.checkNotNullFromProvides(instance.getFlow());
  }

  @Override
  public DocumentScanningFlow get() {
    return provideDocumentScanningFlow(module);
  }
}
