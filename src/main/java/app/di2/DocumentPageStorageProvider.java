/*
 * Builds a DocumentPageStorage from StorageModule, page storage settings and a DocumentStorage.
 * The two inputs are held as javax.inject Providers and resolved only inside get(), so
 * construction triggers no work. Each get() resolves both Providers again and calls the module
 * again.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class DocumentPageStorageProvider implements Factory {
    public final StorageModule module;

    /**
     * Raw Provider; its value is cast to PageStorageSettings in get(), so a mismatched binding
     * shows up as ClassCastException there.
     */
    public final Provider settingsProvider;

    public final Provider storageProvider;

    public DocumentPageStorageProvider(StorageModule module, Provider settingsProvider, Provider storageProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    public static DocumentPageStorageProvider create(StorageModule module, Provider settingsProvider, Provider storageProvider) {
        return new DocumentPageStorageProvider(module, settingsProvider, storageProvider);
    }

    /**
     * A null from createDocumentPageStorage is rejected with NullPointerException by
     * checkNotNullFromProvides.
     */
    public static DocumentPageStorage provideDocumentPageStorage(StorageModule module, PageStorageSettings settings, DocumentStorage storage) {
        return (DocumentPageStorage) Preconditions.checkNotNullFromProvides(module.createDocumentPageStorage(settings, storage));
    }

    @Override
    public DocumentPageStorage get() {
        // Settings are resolved before storage because arguments are evaluated left to right.
        return provideDocumentPageStorage(module, (PageStorageSettings) settingsProvider.get(), (DocumentStorage) storageProvider.get());
    }
}
