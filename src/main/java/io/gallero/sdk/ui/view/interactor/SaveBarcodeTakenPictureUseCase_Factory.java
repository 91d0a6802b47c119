/*
 * Builds SaveBarcodeTakenPictureUseCase instances for Dagger from a BarcodeFileStorage and an
 * ImageFileIOProcessor. get() pulls one value from each stored provider and passes them on to
 * newInstance.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveBarcodeTakenPictureUseCase_Factory implements Factory {
    private final Provider barcodeFileStorageProvider;
    private final Provider imageFileIOProcessorProvider;

    public SaveBarcodeTakenPictureUseCase_Factory(Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
        this.barcodeFileStorageProvider = barcodeFileStorageProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    public static SaveBarcodeTakenPictureUseCase_Factory create(Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
        return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    }

    /**
     * Direct construction path; storage comes before the image processor, as the use case
     * constructor expects.
     */
    public static SaveBarcodeTakenPictureUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
        return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor);
    }

    /**
     * Each call returns a new use case and queries both providers again; a mismatched provider
     * type surfaces here as ClassCastException.
     */
    @Override
    public SaveBarcodeTakenPictureUseCase get() {
        return newInstance((BarcodeFileStorage) this.barcodeFileStorageProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
