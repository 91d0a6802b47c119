/*
 * Builds FinalizePagesUseCase instances for Dagger around a DraftPageStorageProcessor obtained
 * from the stored provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FinalizePagesUseCase_Factory implements Factory {
    private final Provider draftPageStorageProcessorProvider;

    public FinalizePagesUseCase_Factory(Provider draftPageStorageProcessorProvider) {
        this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    }

    public static FinalizePagesUseCase_Factory create(Provider draftPageStorageProcessorProvider) {
        return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
    }

    /**
     * Direct construction path that needs no provider; get() funnels through it.
     */
    public static FinalizePagesUseCase newInstance(DraftPageStorageProcessor draftPageStorageProcessor) {
        return new FinalizePagesUseCase(draftPageStorageProcessor);
    }

    /**
     * Each call creates a new use case; the cast fails with ClassCastException if the provider
     * yields a different type.
     */
    @Override
    public FinalizePagesUseCase get() {
        return newInstance((DraftPageStorageProcessor) this.draftPageStorageProcessorProvider.get());
    }
}
