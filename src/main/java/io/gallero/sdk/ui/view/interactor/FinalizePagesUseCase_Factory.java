package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

import u7.a_2;

/**
 * Creates a FinalizePagesUseCase around a provided DraftPageStorageProcessor.
 */
public final class FinalizePagesUseCase_Factory implements g_2 {
    private final a_2 draftPageStorageProcessorProvider;

    public FinalizePagesUseCase_Factory(a_2 draftPageStorageProcessorProvider) {
        this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    }

    public static FinalizePagesUseCase_Factory create(a_2 draftPageStorageProcessorProvider) {
        return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
    }

    public static FinalizePagesUseCase newInstance(DraftPageStorageProcessor draftPageStorageProcessor) {
        return new FinalizePagesUseCase(draftPageStorageProcessor);
    }

    /**
     * Each call builds a new use case; whether the storage processor is shared depends on the
     * provider's scoping.
     */
    @Override
    public FinalizePagesUseCase get() {
        return newInstance((DraftPageStorageProcessor) this.draftPageStorageProcessorProvider.get());
    }
}
