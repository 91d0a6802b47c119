/*
 * Builds a DocumentPageStorageProcessor from a ScannerModule plus three dependencies resolved
 * through javax.inject Providers. The constructor and create() only store the module and
 * Providers; nothing is fetched until get(). Each get() repeats both the lookups and the module
 * call, so no processor instance is held here.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class DocumentPageStorageProcessorProvider implements Factory {
    public final ScannerModule module;

    /**
     * The three Providers are raw, so get() must cast what they return. A Provider bound to the
     * wrong type fails with ClassCastException at get() time, not at construction.
     */
    public final Provider storageProvider;

    public final Provider settingsProvider;

    public final Provider processorProvider;

    public DocumentPageStorageProcessorProvider(ScannerModule module, Provider storageProvider, Provider settingsProvider, Provider processorProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.processorProvider = processorProvider;

    }

    public static DocumentPageStorageProcessorProvider create(ScannerModule module, Provider storageProvider, Provider settingsProvider, Provider processorProvider) {
        return new DocumentPageStorageProcessorProvider(module, storageProvider, settingsProvider, processorProvider);
    }

    /**
     * This can also be called directly with ready-made dependencies, bypassing the Providers. A
     * null from the module throws NullPointerException.
     */
    public static DocumentPageStorageProcessor provideDocumentPageStorageProcessor(ScannerModule module, DocumentPageStorage storage, PageStorageSettings settings, FileIOProcessor processor) {
        return (DocumentPageStorageProcessor) Preconditions.checkNotNullFromProvides(module.createDocumentPageStorageProcessor(storage, settings, processor));
    }

    @Override
    public DocumentPageStorageProcessor get() {
        // Java evaluates arguments left to right, so the storage, settings and processor Providers
        // are asked in that order before the module is called.
        return provideDocumentPageStorageProcessor(module, (DocumentPageStorage) storageProvider.get(), (PageStorageSettings) settingsProvider.get(), (FileIOProcessor) processorProvider.get());
    }
}
