/*
 * Supplies the document data extractor screen configuration. get() passes the held module to the
 * static provide method, which reads getConfiguration() from it.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

public final class DocumentDataExtractorScreenConfigFactory implements Factory {
  public final DocumentDataExtractorModule module;

  public DocumentDataExtractorScreenConfigFactory(DocumentDataExtractorModule module) {
    this.module = module;
  }

  /**
   * create only wraps the constructor and does not validate the module. A null module fails only
   * when get() calls getConfiguration() on it.
   */
  public static DocumentDataExtractorScreenConfigFactory create(DocumentDataExtractorModule module) {
    return new DocumentDataExtractorScreenConfigFactory(module);
  }

  /**
   * The module's configuration is passed through Preconditions.checkNotNullFromProvides and then cast to the screen configuration
   * type.
   */
  public static DocumentDataExtractorScreenConfiguration provideDocumentDataExtractorScreenConfiguration(
      DocumentDataExtractorModule instance) {
    return (DocumentDataExtractorScreenConfiguration) Preconditions.checkNotNullFromProvides(instance.getConfiguration());
  }

  @Override
  public DocumentDataExtractorScreenConfiguration get() {
    // Nothing is cached, so each get() reads the module's configuration again. A null from the
    // module makes checkNotNullFromProvides throw NullPointerException.
    return provideDocumentDataExtractorScreenConfiguration(module);
  }
}
