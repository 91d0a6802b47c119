/*
 * Passes a FileIOProcessor from its provider into the storage module to get an
 * ImageFileIOProcessor. get() reads the provider afresh on each call, and the static provide
 * method throws NullPointerException on a null module result.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

public final class ImageFileIOProcessorFactory implements Factory {
  public final StorageModule module;

  public final Provider<FileIOProcessor> processorProvider;

  public ImageFileIOProcessorFactory(StorageModule module,
      Provider<FileIOProcessor> processorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
  }

  /**
   * In the component both this factory and its FileIOProcessor provider are cached, so the image
   * processor and the page file storages share one FileIOProcessor.
   */
  @Override
  public ImageFileIOProcessor get() {
    return provideImageFileIOProcessor(module, processorProvider.get());
  }

  public static ImageFileIOProcessorFactory create(StorageModule module,
      Provider<FileIOProcessor> processorProvider) {
    return new ImageFileIOProcessorFactory(module, processorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(StorageModule instance,
      FileIOProcessor processor) {
    return Preconditions.checkNotNullFromProvides(instance.createImageFileIOProcessor(processor));
  }
}
