/*
 * Gets a DocumentStoreStrategy from ScannerModule for the given Context and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public abstract class DocumentStoreStrategyProvider implements Factory {
    public static DocumentStoreStrategy provideDocumentStoreStrategy(ScannerModule module, Context context) {
        return (DocumentStoreStrategy) Preconditions.checkNotNullFromProvides(module.createDocumentStoreStrategy(context));
    }
}
