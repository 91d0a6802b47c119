package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import android.os.Bundle;

/**
 * Provides the Bundle held by the module to the view model factories that take one.
 */
public final class DocumentScanningBundleFactory implements e_2 {
  public final DocumentScanningModule module;

  public DocumentScanningBundleFactory(DocumentScanningModule module) {
    this.module = module;
  }

  public static DocumentScanningBundleFactory create(DocumentScanningModule module) {
    return new DocumentScanningBundleFactory(module);
  }

  /**
   * The returned Bundle comes from d_2.e applied to the module's bundle.
   */
  public static Bundle provideDocumentScanningBundle(DocumentScanningModule instance) {
    return (Bundle) d_2.e(instance.getBundle());
  }

  @Override
  public Bundle get() {
    return provideDocumentScanningBundle(module);
  }
}
