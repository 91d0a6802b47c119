package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.persistence.document.DocumentStorage;

/**
 * Binding for the document storage; the page storage provider depends on it.
 */
public final class DocumentStorageProvider implements e_2 {
    public final StorageModule module;

    public DocumentStorageProvider(StorageModule module) {
        this.module = module;
    }

    public static DocumentStorageProvider create(StorageModule module) {
        return new DocumentStorageProvider(module);
    }

    public static DocumentStorage provideDocumentStorage(StorageModule module) {
        return (DocumentStorage) d_2.e(module.createDocumentStorage());
    }

    /**
     * Each call delegates to the storage module without caching.
     */
    @Override
    public DocumentStorage get() {
        return provideDocumentStorage(module);
    }
}
