package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import u7.a_2;

/**
 * Creates a SaveBarcodeTakenPictureUseCase from barcode file storage and an image file IO
 * processor.
 */
public final class SaveBarcodeTakenPictureUseCase_Factory implements g_2 {
    private final a_2 barcodeFileStorageProvider;
    private final a_2 imageFileIOProcessorProvider;

    public SaveBarcodeTakenPictureUseCase_Factory(a_2 barcodeFileStorageProvider, a_2 imageFileIOProcessorProvider) {
        this.barcodeFileStorageProvider = barcodeFileStorageProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    public static SaveBarcodeTakenPictureUseCase_Factory create(a_2 barcodeFileStorageProvider, a_2 imageFileIOProcessorProvider) {
        return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    }

    public static SaveBarcodeTakenPictureUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
        return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor);
    }

    /**
     * Both providers are read on each call, storage first, and passed by position in the
     * constructor's order.
     */
    @Override
    public SaveBarcodeTakenPictureUseCase get() {
        return newInstance((BarcodeFileStorage) this.barcodeFileStorageProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
