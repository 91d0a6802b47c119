package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

/**
 * Factory for the legacy PageFileStorage. It combines a processor, a legacy page storage and a
 * FileIOProcessor, each taken from its own provider.
 */
public final class PageFileStorageFactory implements e_2 {
  public final StorageModule module;

  public final e_2<PageStorageProcessor> processorProvider;

  public final e_2<LegacyPageStorage> storageProvider;

  public final e_2<FileIOProcessor> fileIOProcessorProvider;

  public PageFileStorageFactory(StorageModule module,
      e_2<PageStorageProcessor> processorProvider,
      e_2<LegacyPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // The three providers are read in argument order on every get(), so none of them is cached
    // here.
    return providePageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  public static PageFileStorageFactory create(StorageModule module,
      e_2<PageStorageProcessor> processorProvider,
      e_2<LegacyPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    return new PageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  /**
   * Static entry point used both by get() and by callers that already hold the dependencies.
   */
  public static PageFileStorage providePageFileStorage(StorageModule instance,
      PageStorageProcessor processor, LegacyPageStorage storage, FileIOProcessor fileIOProcessor) {
    return M5.d_2.e(instance.createPageFileStorage(processor, storage, fileIOProcessor));
  }
}
