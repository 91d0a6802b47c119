/*
 * Supplies the DocScannerHostViewModel held by the document scanning module, calling
 * getHostViewModel() on each get().
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.valvono.host.DocScannerHostViewModel;

public final class DocumentScanningContextFactory implements Factory {
  public final DocumentScanningModule module;

  public DocumentScanningContextFactory(DocumentScanningModule module) {
    this.module = module;
  }

  public static DocumentScanningContextFactory create(DocumentScanningModule module) {
    return new DocumentScanningContextFactory(module);
  }

  public static DocScannerHostViewModel provideDocumentScanningContext(DocumentScanningModule instance) {
    // Dagger's check turns a null host ViewModel into NullPointerException. Otherwise the object
    // is cast and returned unchanged.
    return (DocScannerHostViewModel) Preconditions.checkNotNullFromProvides(instance.getHostViewModel());
  }

  @Override
  public DocScannerHostViewModel get() {
    return provideDocumentScanningContext(module);
  }
}
