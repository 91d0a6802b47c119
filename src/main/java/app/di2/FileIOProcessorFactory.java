/*
 * Obtains the FileIOProcessor from the storage module with no other inputs and throws
 * NullPointerException if the module returns null; the component caches it and passes it to
 * several storage factories.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class FileIOProcessorFactory implements Factory {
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
    return Preconditions.checkNotNullFromProvides(instance.createFileIOProcessor());
  }
}
