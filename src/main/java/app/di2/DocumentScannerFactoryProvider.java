/*
 * Supplies the IDocumentScannerFactory from ScannerModule as a Dagger Factory. The page storage
 * processor providers take this same type as an input. get() calls the module again on each
 * invocation.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;

public final class DocumentScannerFactoryProvider implements Factory {
    public final ScannerModule module;

    public DocumentScannerFactoryProvider(ScannerModule module) {
        this.module = module;
    }

    public static DocumentScannerFactoryProvider create(ScannerModule module) {
        return new DocumentScannerFactoryProvider(module);
    }

    /**
     * Throws NullPointerException through checkNotNullFromProvides when
     * createDocumentScannerFactory() returns null.
     */
    public static IDocumentScannerFactory provideDocumentScannerFactory(ScannerModule module) {
        return (IDocumentScannerFactory) Preconditions.checkNotNullFromProvides(module.createDocumentScannerFactory());
    }

    @Override
    public IDocumentScannerFactory get() {
        return provideDocumentScannerFactory(module);
    }
}
