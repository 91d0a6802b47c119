/*
 * Supplies the native document configuration. Each get() call asks the stored
 * DocumentScanningFactory module for provideNativeConfiguration().
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

public final class DocumentNativeConfigFactory implements Factory {
  public final DocumentScanningFactory module;

  public DocumentNativeConfigFactory(DocumentScanningFactory module) {
    this.module = module;
  }

  public static DocumentNativeConfigFactory create(DocumentScanningFactory module) {
    return new DocumentNativeConfigFactory(module);
  }

  /**
   * The result passes through Preconditions.checkNotNullFromProvides before the cast, so the returned value is whatever that call
   * hands back.
   */
  public static DocumentNativeConfiguration provideDocumentNativeConfiguration(DocumentScanningFactory instance) {
    return (DocumentNativeConfiguration) Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration());
  }

  @Override
  public DocumentNativeConfiguration get() {
    // Nothing is cached, so repeated get() calls reach the module again. A null from the module
    // ends in NullPointerException, not a null configuration.
    return provideDocumentNativeConfiguration(module);
  }
}
