/*
 * Produces the draft page file storage: get() resolves the draft processor, draft page storage and
 * FileIOProcessor from their providers and passes them to the storage module. AppComponentImpl
 * wraps this factory in DoubleCheck, so the draft file storage is built once per component and
 * shared by every later get().
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class DraftPageFileStorageFactory implements Factory {
  public final StorageModule module;

  public final Provider<DraftPageStorageProcessor> processorProvider;

  public final Provider<DraftPageStorage> storageProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public DraftPageFileStorageFactory(StorageModule module,
      Provider<DraftPageStorageProcessor> processorProvider,
      Provider<DraftPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  /**
   * Each call resolves all three providers anew; in AppComponentImpl the draft processor provider
   * is not wrapped in DoubleCheck, so only the outer wrapper limits it to one build.
   */
  @Override
  public DraftPageFileStorage get() {
    return provideDraftPageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  /**
   * Only stores its arguments, so it may receive providers whose values have not been built yet.
   */
  public static DraftPageFileStorageFactory create(StorageModule module,
      Provider<DraftPageStorageProcessor> processorProvider,
      Provider<DraftPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new DraftPageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  /**
   * Static so the component can build the storage without a factory instance; the module's result
   * goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static DraftPageFileStorage provideDraftPageFileStorage(StorageModule instance,
      DraftPageStorageProcessor processor, DraftPageStorage storage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.createDraftPageFileStorage(processor, storage, fileIOProcessor));
  }
}
