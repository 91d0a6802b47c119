/*
 * Supplies the DocumentStorage from a StorageModule as a Dagger Factory. get() delegates to the
 * static provideDocumentStorage, which asks the module each time.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.document.DocumentStorage;

public final class DocumentStorageProvider implements Factory {
    public final StorageModule module;

    public DocumentStorageProvider(StorageModule module) {
        this.module = module;
    }

    public static DocumentStorageProvider create(StorageModule module) {
        return new DocumentStorageProvider(module);
    }

    /**
     * A null from createDocumentStorage() is rejected with NullPointerException rather than
     * returned.
     */
    public static DocumentStorage provideDocumentStorage(StorageModule module) {
        return (DocumentStorage) Preconditions.checkNotNullFromProvides(module.createDocumentStorage());
    }

    @Override
    public DocumentStorage get() {
        return provideDocumentStorage(module);
    }
}
