package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

/**
 * Factory that builds a DraftPageFileStorage from the StorageModule, pulling its three
 * dependencies from providers each time get() is called.
 */
public final class DraftPageFileStorageFactory implements e_2 {
  public final StorageModule module;

  public final e_2<DraftPageStorageProcessor> processorProvider;

  public final e_2<DraftPageStorage> storageProvider;

  public final e_2<FileIOProcessor> fileIOProcessorProvider;

  public DraftPageFileStorageFactory(StorageModule module,
      e_2<DraftPageStorageProcessor> processorProvider,
      e_2<DraftPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public DraftPageFileStorage get() {
    // Each provider is asked on every call; whether the same instance comes back depends on how
    // the provider was wrapped by the caller.
    return provideDraftPageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  public static DraftPageFileStorageFactory create(StorageModule module,
      e_2<DraftPageStorageProcessor> processorProvider,
      e_2<DraftPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    return new DraftPageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  /**
   * Static so the component can build the storage without a factory instance; the module's result
   * goes through M5.d_2.e before it is returned.
   */
  public static DraftPageFileStorage provideDraftPageFileStorage(StorageModule instance,
      DraftPageStorageProcessor processor, DraftPageStorage storage,
      FileIOProcessor fileIOProcessor) {
    return M5.d_2.e(instance.createDraftPageFileStorage(processor, storage, fileIOProcessor));
  }
}
