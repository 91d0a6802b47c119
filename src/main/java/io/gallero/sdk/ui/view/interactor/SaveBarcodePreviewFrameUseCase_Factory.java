package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import u7.a_2;

/**
 * Creates a SaveBarcodePreviewFrameUseCase from barcode file storage and an image file IO
 * processor.
 */
public final class SaveBarcodePreviewFrameUseCase_Factory implements g_2 {
    private final a_2 barcodeFileStorageProvider;
    private final a_2 imageFileIOProcessorProvider;

    public SaveBarcodePreviewFrameUseCase_Factory(a_2 barcodeFileStorageProvider, a_2 imageFileIOProcessorProvider) {
        this.barcodeFileStorageProvider = barcodeFileStorageProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    public static SaveBarcodePreviewFrameUseCase_Factory create(a_2 barcodeFileStorageProvider, a_2 imageFileIOProcessorProvider) {
        return new SaveBarcodePreviewFrameUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    }

    public static SaveBarcodePreviewFrameUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
        return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
    }

    /**
     * Both providers are read on each call, storage first; the arguments must stay in the
     * constructor's order because both are passed by position.
     */
    @Override
    public SaveBarcodePreviewFrameUseCase get() {
        return newInstance((BarcodeFileStorage) this.barcodeFileStorageProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
