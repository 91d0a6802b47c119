package app.di2;

import M5.d_2;
import M5.e_2;

import app.storage.BlobsStorage;

public abstract class ExtraStorageProvider implements e_2 {
    /**
     * Takes only the module, so it can be called before any other binding exists; the module
     * builds the storage.
     */
    public static BlobsStorage provideExtraStorage(ScannerModule module) {
        return (BlobsStorage) d_2.e(module.createBlobsStorage());
    }
}
