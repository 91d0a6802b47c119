/*
 * Builds RemovePageUseCase instances for Dagger around a Cleaner from the stored provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.cleanup.Cleaner;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemovePageUseCase_Factory implements Factory {
    private final Provider cleanerProvider;

    public RemovePageUseCase_Factory(Provider cleanerProvider) {
        this.cleanerProvider = cleanerProvider;
    }

    public static RemovePageUseCase_Factory create(Provider cleanerProvider) {
        return new RemovePageUseCase_Factory(cleanerProvider);
    }

    public static RemovePageUseCase newInstance(Cleaner cleaner) {
        return new RemovePageUseCase(cleaner);
    }

    /**
     * Returns a new use case per call, reading the provider each time.
     */
    @Override
    public RemovePageUseCase get() {
        return newInstance((Cleaner) this.cleanerProvider.get());
    }
}
