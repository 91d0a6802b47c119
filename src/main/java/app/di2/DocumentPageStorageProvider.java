package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;

/**
 * Binding from the storage module that builds page storage on top of the document storage and the
 * page settings.
 */
public final class DocumentPageStorageProvider implements e_2 {
    public final StorageModule module;

    public final e_2 settingsProvider;

    public final e_2 storageProvider;

    /**
     * The settings provider comes before the storage provider, matching the order the module
     * expects.
     */
    public DocumentPageStorageProvider(StorageModule module, e_2 settingsProvider, e_2 storageProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    public static DocumentPageStorageProvider create(StorageModule module, e_2 settingsProvider, e_2 storageProvider) {
        return new DocumentPageStorageProvider(module, settingsProvider, storageProvider);
    }

    public static DocumentPageStorage provideDocumentPageStorage(StorageModule module, PageStorageSettings settings, DocumentStorage storage) {
        return (DocumentPageStorage) d_2.e(module.createDocumentPageStorage(settings, storage));
    }

    /**
     * Both inputs are resolved on each call, and the casts require correct wiring.
     */
    @Override
    public DocumentPageStorage get() {
        return provideDocumentPageStorage(module, (PageStorageSettings) settingsProvider.get(), (DocumentStorage) storageProvider.get());
    }
}
