/*
 * Builds SaveBarcodePreviewFrameUseCase instances for Dagger from a BarcodeFileStorage and an
 * ImageFileIOProcessor. get() reads both stored providers and hands the results to newInstance,
 * which can also be called directly.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveBarcodePreviewFrameUseCase_Factory implements Factory {
    private final Provider barcodeFileStorageProvider;
    private final Provider imageFileIOProcessorProvider;

    public SaveBarcodePreviewFrameUseCase_Factory(Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
        this.barcodeFileStorageProvider = barcodeFileStorageProvider;
        this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
    }

    public static SaveBarcodePreviewFrameUseCase_Factory create(Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
        return new SaveBarcodePreviewFrameUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    }

    /**
     * Argument order is storage first, then image processor, matching the constructor of the use
     * case.
     */
    public static SaveBarcodePreviewFrameUseCase newInstance(BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
        return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
    }

    /**
     * Builds a new use case per call; both providers are queried each time, and a provider of the
     * wrong type fails at its cast with ClassCastException.
     */
    @Override
    public SaveBarcodePreviewFrameUseCase get() {
        return newInstance((BarcodeFileStorage) this.barcodeFileStorageProvider.get(), (ImageFileIOProcessor) this.imageFileIOProcessorProvider.get());
    }
}
