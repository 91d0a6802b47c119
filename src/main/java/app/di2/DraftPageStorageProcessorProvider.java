/*
 * Builds a DraftPageStorageProcessor from a ScannerModule and five dependencies: a document
 * scanner factory, the draft and legacy page storages, page storage settings and an image file IO
 * processor. Each dependency is held as a javax.inject Provider, so the constructor and create()
 * do no work. get() resolves all five, in declaration order, on every call and then asks the
 * module. No processor instance is kept between calls.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public final class DraftPageStorageProcessorProvider implements Factory {
    public final ScannerModule module;

    /**
     * Every Provider field is raw, so get() casts each value. A binding of the wrong type surfaces
     * as ClassCastException only when get() runs.
     */
    public final Provider scannerFactoryProvider;

    /**
     * Draft storage is separate from the legacy storage below; the module receives both, draft
     * first.
     */
    public final Provider draftStorageProvider;

    public final Provider legacyStorageProvider;

    public final Provider settingsProvider;

    public final Provider processorProvider;

    public DraftPageStorageProcessorProvider(ScannerModule module, Provider scannerFactoryProvider, Provider draftStorageProvider, Provider legacyStorageProvider, Provider settingsProvider, Provider processorProvider) {
        this.module = module;
        this.scannerFactoryProvider = scannerFactoryProvider;
        this.draftStorageProvider = draftStorageProvider;
        this.legacyStorageProvider = legacyStorageProvider;
        this.settingsProvider = settingsProvider;
        this.processorProvider = processorProvider;
    }

    public static DraftPageStorageProcessorProvider create(ScannerModule module, Provider scannerFactoryProvider, Provider draftStorageProvider, Provider legacyStorageProvider, Provider settingsProvider, Provider processorProvider) {
        return new DraftPageStorageProcessorProvider(module, scannerFactoryProvider, draftStorageProvider, legacyStorageProvider, settingsProvider, processorProvider);
    }

    /**
     * Arguments pass to createDraftPageStorageProcessor in the same order they are listed here. A
     * null result throws NullPointerException.
     */
    public static DraftPageStorageProcessor provideDraftPageStorageProcessor(ScannerModule module, IDocumentScannerFactory scannerFactory, DraftPageStorage storage, LegacyPageStorage legacyStorage, PageStorageSettings settings, ImageFileIOProcessor processor) {
        return (DraftPageStorageProcessor) Preconditions.checkNotNullFromProvides(module.createDraftPageStorageProcessor(scannerFactory, storage, legacyStorage, settings, processor));
    }

    @Override
    public DraftPageStorageProcessor get() {
        // Left-to-right evaluation means the scanner factory is resolved first and the file IO
        // processor last. If one Provider throws, the Providers after it are never asked.
        return provideDraftPageStorageProcessor(module, (IDocumentScannerFactory) scannerFactoryProvider.get(), (DraftPageStorage) draftStorageProvider.get(), (LegacyPageStorage) legacyStorageProvider.get(), (PageStorageSettings) settingsProvider.get(), (ImageFileIOProcessor) processorProvider.get());
    }
}
