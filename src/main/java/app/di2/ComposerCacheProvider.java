/*
 * Gets a ComposerCache from ScannerModule for the given Context and throws NullPointerException if
 * the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

public abstract class ComposerCacheProvider implements Factory {
    public static ComposerCache provideComposerCache(ScannerModule module, Context context) {
        return (ComposerCache) Preconditions.checkNotNullFromProvides(module.createComposerCache(context));
    }
}
