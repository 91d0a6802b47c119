/*
 * Writes a preview bitmap as a full-quality JPEG under a random name in the barcode images
 * directory and emits that file's path.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

/**
 * Use case for saving a barcode preview frame.
 */
internal class SaveBarcodePreviewFrameUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {

    /**
     * The flow is cold, so each collection writes a new file, and take(1) ends it after the single
     * path.
     */
    fun savePreviewFrame(previewFrame: Bitmap) = flow {
        val imagesDirectory = barcodeFileStorage.barcodeImagesDirectory
        val outputImage = File(imagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")

        imageFileIOProcessor.writeImage(
            previewFrame, Bitmap.CompressFormat.JPEG, 100, outputImage
        )
        emit(outputImage.path)
    }.take(1)
}
