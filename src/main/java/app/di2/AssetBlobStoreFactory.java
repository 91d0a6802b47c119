/*
 * Passes the blob store strategy, asset manager and blob list builder to the scanner module's
 * createBlobManager and returns the BlobFileStore, throwing NullPointerException if the module
 * returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.res.AssetManager;

import app.blobstore.BlobFileStore;
import app.blobstore.BlobListBuilder;

import io.gallero.sdk.persistence.BlobStoreStrategy;

public abstract class AssetBlobStoreFactory implements Factory {
  public static BlobFileStore provideAssetBlobStore(ScannerModule instance,
      BlobStoreStrategy blobStorageStrategy, AssetManager assetManager,
      BlobListBuilder blobBuilderFactory) {
    return Preconditions.checkNotNullFromProvides(instance.createBlobManager(blobStorageStrategy, assetManager, blobBuilderFactory));
  }
}
