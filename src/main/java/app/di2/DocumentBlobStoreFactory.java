/*
 * Gets the BlobListBuilder from the scanner module's createBlobFactory using a blob store
 * strategy, blob storage and asset manager; the component supplies the module's extra storage as
 * blobsStorage, and a null result raises NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.res.AssetManager;

import app.blobstore.BlobsStorage;

import app.blobstore.BlobListBuilder;

import io.gallero.sdk.persistence.BlobStoreStrategy;

public abstract class DocumentBlobStoreFactory implements Factory {
  public static BlobListBuilder provideDocumentBlobStore(ScannerModule instance,
      BlobStoreStrategy strategy, BlobsStorage blobsStorage, AssetManager am) {
    return Preconditions.checkNotNullFromProvides(instance.createBlobFactory(strategy, blobsStorage, am));
  }
}
