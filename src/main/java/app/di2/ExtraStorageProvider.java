/*
 * Gets a BlobsStorage from ScannerModule.createBlobsStorage() and rejects a null result with
 * NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.blobstore.BlobsStorage;

public abstract class ExtraStorageProvider implements Factory {
    public static BlobsStorage provideExtraStorage(ScannerModule module) {
        return (BlobsStorage) Preconditions.checkNotNullFromProvides(module.createBlobsStorage());
    }
}
