package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Factory for the FileIOProcessor. It needs only the StorageModule, so other storage factories can
 * take it as a leaf dependency.
 */
public final class FileIOProcessorFactory implements e_2 {
  public final StorageModule module;

  public FileIOProcessorFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public FileIOProcessor get() {
    return provideFileIOProcessor(module);
  }

  public static FileIOProcessorFactory create(StorageModule module) {
    return new FileIOProcessorFactory(module);
  }

  public static FileIOProcessor provideFileIOProcessor(StorageModule instance) {
    return M5.d_2.e(instance.createFileIOProcessor());
  }
}
