package app.di2;

import M5.e_2;

import android.content.res.AssetManager;

import blobs.BlobsStorage;

import app.blobstore.BlobListBuilder;

import io.gallero.sdk.persistence.BlobStoreStrategy;

/**
 * Builds the BlobListBuilder from the blob store strategy, extra blob storage and the
 * AssetManager.
 */
public abstract class DocumentBlobStoreFactory implements e_2 {
  public static BlobListBuilder provideDocumentBlobStore(ScannerModule instance,
      BlobStoreStrategy strategy, BlobsStorage blobsStorage, AssetManager am) {
    return M5.d_2.e(instance.createBlobFactory(strategy, blobsStorage, am));
  }
}
