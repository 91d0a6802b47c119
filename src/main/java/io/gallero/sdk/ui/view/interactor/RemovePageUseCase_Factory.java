package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import u7.a_2;

/**
 * Creates a RemovePageUseCase around a provided Cleaner.
 */
public final class RemovePageUseCase_Factory implements g_2 {
    private final a_2 cleanerProvider;

    public RemovePageUseCase_Factory(a_2 cleanerProvider) {
        this.cleanerProvider = cleanerProvider;
    }

    public static RemovePageUseCase_Factory create(a_2 cleanerProvider) {
        return new RemovePageUseCase_Factory(cleanerProvider);
    }

    public static RemovePageUseCase newInstance(Cleaner cleaner) {
        return new RemovePageUseCase(cleaner);
    }

    /**
     * A new use case per call, with the Cleaner fetched from the provider each time.
     */
    @Override
    public RemovePageUseCase get() {
        return newInstance((Cleaner) this.cleanerProvider.get());
    }
}
