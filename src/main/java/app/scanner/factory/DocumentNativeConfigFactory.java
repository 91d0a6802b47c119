package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

/**
 * Supplies the native document configuration held by the scanning module; each call asks the
 * module again, so whether instances are shared rests on the module.
 */
public final class DocumentNativeConfigFactory implements e_2 {
  public final DocumentScanningFactory module;

  public DocumentNativeConfigFactory(DocumentScanningFactory module) {
    this.module = module;
  }

  public static DocumentNativeConfigFactory create(DocumentScanningFactory module) {
    return new DocumentNativeConfigFactory(module);
  }

  /**
   * The result passes through d_2.e before the cast, so the returned value is whatever that call
   * hands back.
   */
  public static DocumentNativeConfiguration provideDocumentNativeConfiguration(DocumentScanningFactory instance) {
    return (DocumentNativeConfiguration) d_2.e(instance.getNativeConfiguration());
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideDocumentNativeConfiguration(module);
  }
}
