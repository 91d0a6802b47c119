/*
 * Builds RemoveDraftPageUseCase instances for Dagger around a Cleaner supplied by the stored
 * provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.cleanup.Cleaner;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoveDraftPageUseCase_Factory implements Factory {
    private final Provider cleanerProvider;

    public RemoveDraftPageUseCase_Factory(Provider cleanerProvider) {
        this.cleanerProvider = cleanerProvider;
    }

    public static RemoveDraftPageUseCase_Factory create(Provider cleanerProvider) {
        return new RemoveDraftPageUseCase_Factory(cleanerProvider);
    }

    public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
        return new RemoveDraftPageUseCase(cleaner);
    }

    /**
     * A new use case is made on every call, with the Cleaner fetched from the provider at that
     * moment.
     */
    @Override
    public RemoveDraftPageUseCase get() {
        return newInstance((Cleaner) this.cleanerProvider.get());
    }
}
