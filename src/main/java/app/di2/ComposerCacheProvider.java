package app.di2;

import M5.d_2;
import M5.e_2;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

public abstract class ComposerCacheProvider implements e_2 {
    /**
     * The Context is passed straight through; the module decides how the composer cache uses it.
     */
    public static ComposerCache provideComposerCache(ScannerModule module, Context context) {
        return (ComposerCache) d_2.e(module.createComposerCache(context));
    }
}
