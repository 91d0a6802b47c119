/*
 * Supplies the Bundle held by the document scanning module, reading getBundle() again on each
 * get() call.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.os.Bundle;

public final class DocumentScanningBundleFactory implements Factory {
  public final DocumentScanningModule module;

  public DocumentScanningBundleFactory(DocumentScanningModule module) {
    this.module = module;
  }

  public static DocumentScanningBundleFactory create(DocumentScanningModule module) {
    return new DocumentScanningBundleFactory(module);
  }

  /**
   * The returned Bundle comes from Preconditions.checkNotNullFromProvides applied to the module's bundle.
   */
  public static Bundle provideDocumentScanningBundle(DocumentScanningModule instance) {
    return (Bundle) Preconditions.checkNotNullFromProvides(instance.getBundle());
  }

  @Override
  public Bundle get() {
    // A null bundle from the module makes Dagger's check throw NullPointerException, so a null is
    // never injected. The factory stores no copy between calls.
    return provideDocumentScanningBundle(module);
  }
}
