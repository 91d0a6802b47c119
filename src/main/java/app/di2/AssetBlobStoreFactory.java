package app.di2;

import M5.e_2;

import android.content.res.AssetManager;

import app.blobstore.BlobFileStore;
import app.blobstore.BlobListBuilder;

import io.gallero.sdk.persistence.BlobStoreStrategy;

/**
 * Builds the BlobFileStore from the blob store strategy and AssetManager, with the BlobListBuilder
 * that the document blob store factory creates.
 */
public abstract class AssetBlobStoreFactory implements e_2 {
  public static BlobFileStore provideAssetBlobStore(ScannerModule instance,
      BlobStoreStrategy blobStorageStrategy, AssetManager assetManager,
      BlobListBuilder blobBuilderFactory) {
    return M5.d_2.e(instance.createBlobManager(blobStorageStrategy, assetManager, blobBuilderFactory));
  }
}
