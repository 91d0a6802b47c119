/*
 * Produces the document page file storage for the object graph. get() pulls the processor,
 * document page storage and FileIOProcessor from their providers and hands them to the storage
 * module, while the static provide method lets the component skip the factory object. The factory
 * caches nothing itself; AppComponentImpl wraps it in DoubleCheck, so get() runs once per
 * component.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

public final class DocumentPageFileStorageFactory implements Factory {
  public final StorageModule module;

  public final Provider<DocumentPageStorageProcessor> processorProvider;

  public final Provider<DocumentPageStorage> storageProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  public DocumentPageFileStorageFactory(StorageModule module,
      Provider<DocumentPageStorageProcessor> processorProvider,
      Provider<DocumentPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.storageProvider = storageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  /**
   * Every call asks all three providers again, in processor, storage, file-processor order;
   * whether they return shared objects depends on how each was wrapped.
   */
  @Override
  public PageFileStorage get() {
    return provideDocumentPageFileStorage(module, processorProvider.get(), storageProvider.get(), fileIOProcessorProvider.get());
  }

  /**
   * Equivalent to the constructor and used by AppComponentImpl; no provider is called here.
   */
  public static DocumentPageFileStorageFactory create(StorageModule module,
      Provider<DocumentPageStorageProcessor> processorProvider,
      Provider<DocumentPageStorage> storageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new DocumentPageFileStorageFactory(module, processorProvider, storageProvider, fileIOProcessorProvider);
  }

  /**
   * Throws NullPointerException if createDocumentPageFileStorage returns null.
   */
  public static PageFileStorage provideDocumentPageFileStorage(StorageModule instance,
      DocumentPageStorageProcessor processor, DocumentPageStorage storage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.createDocumentPageFileStorage(processor, storage, fileIOProcessor));
  }
}
