/*
 * Builds a BlobStoreStrategy by handing the Application to ScannerModule. If the module returns
 * null, a NullPointerException is thrown; only the static method is usable.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

import io.gallero.sdk.persistence.BlobStoreStrategy;

public abstract class BlobStoreStrategyProvider implements Factory {
    public static BlobStoreStrategy provideBlobStoreStrategy(ScannerModule module, Application application) {
        return (BlobStoreStrategy) Preconditions.checkNotNullFromProvides(module.createBlobStoreStrategy(application));
    }
}
