package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import u7.a_2;

/**
 * Creates a SaveTakenPictureUseCase around a provided DraftPageFileStorage.
 */
public final class SaveTakenPictureUseCase_Factory implements g_2 {
    private final a_2 draftPageFileStorageProvider;

    public SaveTakenPictureUseCase_Factory(a_2 draftPageFileStorageProvider) {
        this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    }

    public static SaveTakenPictureUseCase_Factory create(a_2 draftPageFileStorageProvider) {
        return new SaveTakenPictureUseCase_Factory(draftPageFileStorageProvider);
    }

    public static SaveTakenPictureUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
        return new SaveTakenPictureUseCase(draftPageFileStorage);
    }

    /**
     * Builds a new use case per call; the storage instance comes from the provider each time.
     */
    @Override
    public SaveTakenPictureUseCase get() {
        return newInstance((DraftPageFileStorage) this.draftPageFileStorageProvider.get());
    }
}
