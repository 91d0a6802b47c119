/*
 * Offers only a static method that asks the given module to build a Fetcher.Factory around a
 * FileIOProcessor. The class is abstract, holds no module and defines no get().
 */
package app.scanner.factory;

import coil.fetch.Fetcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public abstract class FileIOHandlerFactory implements Factory {
  /**
   * Wraps the module's result for the given FileIOProcessor through Preconditions.checkNotNullFromProvides.
   */
  public static Fetcher.Factory provideImageFetcherFactory(DocumentDataFactory instance,
      FileIOProcessor fileIOProcessor) {
    return (Fetcher.Factory) Preconditions.checkNotNullFromProvides(instance.createDocumentDataFactory(fileIOProcessor));
  }
}
