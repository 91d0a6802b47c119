/*
 * Builds SaveTakenPictureUseCase instances for Dagger around a DraftPageFileStorage taken from the
 * stored provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveTakenPictureUseCase_Factory implements Factory {
    private final Provider draftPageFileStorageProvider;

    public SaveTakenPictureUseCase_Factory(Provider draftPageFileStorageProvider) {
        this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    }

    public static SaveTakenPictureUseCase_Factory create(Provider draftPageFileStorageProvider) {
        return new SaveTakenPictureUseCase_Factory(draftPageFileStorageProvider);
    }

    /**
     * Direct construction path that needs no provider; get() routes through it as well.
     */
    public static SaveTakenPictureUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
        return new SaveTakenPictureUseCase(draftPageFileStorage);
    }

    /**
     * A new use case is made on every call; the cast fails with ClassCastException if the provider
     * yields another type.
     */
    @Override
    public SaveTakenPictureUseCase get() {
        return newInstance((DraftPageFileStorage) this.draftPageFileStorageProvider.get());
    }
}
