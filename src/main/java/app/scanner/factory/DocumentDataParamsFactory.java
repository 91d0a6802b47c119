/*
 * Supplies the DocumentDataExtractorConfig used as extractor params. Each get() call reads
 * getParams() from the stored module and runs it through Dagger's null check.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.documentdata.DocumentDataExtractorConfig;

public final class DocumentDataParamsFactory implements Factory {
  public final DocumentDataExtractorModule module;

  public DocumentDataParamsFactory(DocumentDataExtractorModule module) {
    this.module = module;
  }

  public static DocumentDataParamsFactory create(DocumentDataExtractorModule module) {
    return new DocumentDataParamsFactory(module);
  }

  public static DocumentDataExtractorConfig provideDocumentDataParams(
      DocumentDataExtractorModule instance) {
    // A null from getParams() throws NullPointerException instead of being injected.
    return (DocumentDataExtractorConfig) Preconditions.checkNotNullFromProvides(instance.getParams());
  }

  @Override
  public DocumentDataExtractorConfig get() {
    return provideDocumentDataParams(module);
  }
}
