package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Holds only the static provide method; the class is abstract and is never instantiated here.
 */
public abstract class FileIOHandlerFactory implements e_2 {
  /**
   * Wraps the module's result for the given FileIOProcessor through d_2.e.
   */
  public static v3.i_2.a_2 provideFileIOHandler(DocumentDataFactory instance,
      FileIOProcessor fileIOProcessor) {
    return (v3.i_2.a_2) d_2.e(instance.createDocumentDataFactory(fileIOProcessor));
  }
}
