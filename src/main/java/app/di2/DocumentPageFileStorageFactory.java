package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

/**
 * Factory for the document based PageFileStorage. It has the same shape as the legacy one, but
 * uses the document page storage and processor types.
 */
public final class DocumentPageFileStorageFactory implements e_2 {
  public final StorageModule module;

  public final e_2<DocumentPageStorageProcessor> processorProvider;

  public final e_2<DocumentPageStorage> storageProvider;

  public final e_2<FileIOProcessor> fileIOProcessorProvider;

  public DocumentPageFileStorageFactory(StorageModule module,
      e_2<DocumentPageStorageProcessor> processorProvider,
      e_2<DocumentPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // The return type is the document PageFileStorage, not the legacy class of the same simple
    // name.
    return provideDocumentPageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  public static DocumentPageFileStorageFactory create(StorageModule module,
      e_2<DocumentPageStorageProcessor> processorProvider,
      e_2<DocumentPageStorage> storageProvider,
      e_2<FileIOProcessor> fileIOProcessorProvider) {
    return new DocumentPageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  public static PageFileStorage provideDocumentPageFileStorage(StorageModule instance,
      DocumentPageStorageProcessor processor, DocumentPageStorage storage,
      FileIOProcessor fileIOProcessor) {
    return M5.d_2.e(instance.createDocumentPageFileStorage(processor, storage, fileIOProcessor));
  }
}
