package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

/**
 * Factory for ImageFileIOProcessor, which the StorageModule builds on top of a FileIOProcessor.
 */
public final class ImageFileIOProcessorFactory implements e_2 {
  public final StorageModule module;

  public final e_2<FileIOProcessor> processorProvider;

  public ImageFileIOProcessorFactory(StorageModule module,
      e_2<FileIOProcessor> processorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
  }

  @Override
  public ImageFileIOProcessor get() {
    // The processor is taken from its provider on each call; sharing one instance is up to how
    // that provider is wrapped.
    return provideImageFileIOProcessor(module, processorProvider.get());
  }

  public static ImageFileIOProcessorFactory create(StorageModule module,
      e_2<FileIOProcessor> processorProvider) {
    return new ImageFileIOProcessorFactory(module, processorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(StorageModule instance,
      FileIOProcessor processor) {
    return M5.d_2.e(instance.createImageFileIOProcessor(processor));
  }
}
