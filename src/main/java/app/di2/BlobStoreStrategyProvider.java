package app.di2;

import M5.d_2;
import M5.e_2;

import android.app.Application;

import io.gallero.sdk.persistence.BlobStoreStrategy;

/**
 * Static provider: the caller supplies the module and the Application, and each call asks the
 * module for a new strategy.
 */
public abstract class BlobStoreStrategyProvider implements e_2 {
    public static BlobStoreStrategy provideBlobStoreStrategy(ScannerModule module, Application application) {
        return (BlobStoreStrategy) d_2.e(module.createBlobStoreStrategy(application));
    }
}
