/*
 * Builds SaveCameraFrameUseCase instances for Dagger around a DraftPageFileStorage read from the
 * stored provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveCameraFrameUseCase_Factory implements Factory {
    private final Provider draftPageFileStorageProvider;

    public SaveCameraFrameUseCase_Factory(Provider draftPageFileStorageProvider) {
        this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    }

    public static SaveCameraFrameUseCase_Factory create(Provider draftPageFileStorageProvider) {
        return new SaveCameraFrameUseCase_Factory(draftPageFileStorageProvider);
    }

    /**
     * Lets callers build the use case straight from a storage object; get() goes through this
     * method too.
     */
    public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
        return new SaveCameraFrameUseCase(draftPageFileStorage);
    }

    /**
     * Makes a new use case on every call and reads the provider each time.
     */
    @Override
    public SaveCameraFrameUseCase get() {
        return newInstance((DraftPageFileStorage) this.draftPageFileStorageProvider.get());
    }
}
