package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import u7.a_2;

/**
 * Creates a SaveCameraFrameUseCase around a provided DraftPageFileStorage.
 */
public final class SaveCameraFrameUseCase_Factory implements g_2 {
    private final a_2 draftPageFileStorageProvider;

    public SaveCameraFrameUseCase_Factory(a_2 draftPageFileStorageProvider) {
        this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    }

    public static SaveCameraFrameUseCase_Factory create(a_2 draftPageFileStorageProvider) {
        return new SaveCameraFrameUseCase_Factory(draftPageFileStorageProvider);
    }

    public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
        return new SaveCameraFrameUseCase(draftPageFileStorage);
    }

    /**
     * Builds a new use case per call; the storage instance comes from the provider each time.
     */
    @Override
    public SaveCameraFrameUseCase get() {
        return newInstance((DraftPageFileStorage) this.draftPageFileStorageProvider.get());
    }
}
