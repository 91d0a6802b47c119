/*
 * Produces the legacy page file storage: get() resolves the page storage processor, legacy page
 * storage and FileIOProcessor from their providers and passes them to the storage module.
 * AppComponentImpl caches the result, so the processor provider created inline there is asked for
 * a value only on that first build.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

public final class PageFileStorageFactory implements Factory {
  public final StorageModule module;

  public final Provider<PageStorageProcessor> processorProvider;

  public final Provider<LegacyPageStorage> storageProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public PageFileStorageFactory(StorageModule module,
      Provider<PageStorageProcessor> processorProvider,
      Provider<LegacyPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  /**
   * Calls the three providers in processor, storage, file-processor order on each call; the
   * processor already holds the same legacy storage, so both arguments share it.
   */
  @Override
  public PageFileStorage get() {
    return providePageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  /**
   * Only stores its arguments, so it may receive providers whose values have not been built yet.
   */
  public static PageFileStorageFactory create(StorageModule module,
      Provider<PageStorageProcessor> processorProvider,
      Provider<LegacyPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new PageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  /**
   * Throws NullPointerException if createPageStorageProcessor's companion createPageFileStorage
   * returns null.
   */
  public static PageFileStorage providePageFileStorage(StorageModule instance,
      PageStorageProcessor processor, LegacyPageStorage storage, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.createPageFileStorage(processor, storage, fileIOProcessor));
  }
}
