package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

/**
 * Exposes the extractor screen configuration from the module so other factories can depend on it
 * through a provider.
 */
public final class DocumentDataExtractorScreenConfigFactory implements e_2 {
  public final DocumentDataExtractorModule module;

  public DocumentDataExtractorScreenConfigFactory(DocumentDataExtractorModule module) {
    this.module = module;
  }

  public static DocumentDataExtractorScreenConfigFactory create(DocumentDataExtractorModule module) {
    return new DocumentDataExtractorScreenConfigFactory(module);
  }

  /**
   * The module's configuration is passed through d_2.e and then cast to the screen configuration
   * type.
   */
  public static DocumentDataExtractorScreenConfiguration provideDocumentDataExtractorScreenConfiguration(
      DocumentDataExtractorModule instance) {
    return (DocumentDataExtractorScreenConfiguration) d_2.e(instance.getConfiguration());
  }

  @Override
  public DocumentDataExtractorScreenConfiguration get() {
    return provideDocumentDataExtractorScreenConfiguration(module);
  }
}
