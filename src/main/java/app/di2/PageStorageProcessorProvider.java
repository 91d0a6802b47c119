/*
 * Builds a PageStorageProcessor from a ScannerModule plus four dependencies: a document scanner
 * factory, the legacy page storage, page storage settings and an image file IO processor. The
 * dependencies are held as javax.inject Providers, so construction resolves nothing. get()
 * resolves all four on every call and then asks the module, keeping no processor instance. Unlike
 * the draft variant, it takes no draft storage.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

public final class PageStorageProcessorProvider implements Factory {
    public final ScannerModule module;

    /**
     * The Provider fields are raw, so get() casts each value. A binding of the wrong type fails
     * with ClassCastException during get(), not at construction.
     */
    public final Provider scannerFactoryProvider;

    public final Provider legacyStorageProvider;

    public final Provider settingsProvider;

    public final Provider processorProvider;

    public PageStorageProcessorProvider(ScannerModule module, Provider scannerFactoryProvider, Provider legacyStorageProvider, Provider settingsProvider, Provider processorProvider) {
        this.module = module;
        this.scannerFactoryProvider = scannerFactoryProvider;
        this.legacyStorageProvider = legacyStorageProvider;
        this.settingsProvider = settingsProvider;
        this.processorProvider = processorProvider;
    }

    public static PageStorageProcessorProvider create(ScannerModule module, Provider scannerFactoryProvider, Provider legacyStorageProvider, Provider settingsProvider, Provider processorProvider) {
        return new PageStorageProcessorProvider(module, scannerFactoryProvider, legacyStorageProvider, settingsProvider, processorProvider);
    }

    /**
     * Dependencies are forwarded to createPageStorageProcessor in parameter order. A null result
     * is rejected with NullPointerException.
     */
    public static PageStorageProcessor providePageStorageProcessor(ScannerModule module, IDocumentScannerFactory scannerFactory, LegacyPageStorage storage, PageStorageSettings settings, ImageFileIOProcessor processor) {
        return (PageStorageProcessor) Preconditions.checkNotNullFromProvides(module.createPageStorageProcessor(scannerFactory, storage, settings, processor));
    }

    @Override
    public PageStorageProcessor get() {
        // Arguments are evaluated left to right, so the scanner factory is resolved first. If an
        // earlier Provider throws, the later ones are not asked.
        return providePageStorageProcessor(module, (IDocumentScannerFactory) scannerFactoryProvider.get(), (LegacyPageStorage) legacyStorageProvider.get(), (PageStorageSettings) settingsProvider.get(), (ImageFileIOProcessor) processorProvider.get());
    }
}
