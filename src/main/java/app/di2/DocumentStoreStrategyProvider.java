package app.di2;

import M5.d_2;
import M5.e_2;

import android.content.Context;

import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public abstract class DocumentStoreStrategyProvider implements e_2 {
    /**
     * The Context is forwarded unchanged; the module builds the document store strategy from it.
     */
    public static DocumentStoreStrategy provideDocumentStoreStrategy(ScannerModule module, Context context) {
        return (DocumentStoreStrategy) d_2.e(module.createDocumentStoreStrategy(context));
    }
}
