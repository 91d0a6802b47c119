package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import u7.a_2;

/**
 * Creates a RemoveDraftPageUseCase around a provided Cleaner.
 */
public final class RemoveDraftPageUseCase_Factory implements g_2 {
    private final a_2 cleanerProvider;

    public RemoveDraftPageUseCase_Factory(a_2 cleanerProvider) {
        this.cleanerProvider = cleanerProvider;
    }

    public static RemoveDraftPageUseCase_Factory create(a_2 cleanerProvider) {
        return new RemoveDraftPageUseCase_Factory(cleanerProvider);
    }

    public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
        return new RemoveDraftPageUseCase(cleaner);
    }

    /**
     * A new use case per call, with the Cleaner fetched from the provider each time.
     */
    @Override
    public RemoveDraftPageUseCase get() {
        return newInstance((Cleaner) this.cleanerProvider.get());
    }
}
