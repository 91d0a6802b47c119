package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.singleFlow
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.UUID

/**
 * Saves a camera preview frame as JPEG in the barcode images directory
 * and returns the file path of this frame.
 */
class SaveBarcodePreviewFrameUseCase internal constructor(internal val barcodeFileStorage: BarcodeFileStorage,
                                     internal val imageFileIOProcessor: ImageFileIOProcessor) {

    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> = singleFlow {
        // A random UUID file name keeps repeated frames from overwriting each other in the same
        // directory.
        val file = File("${barcodeFileStorage.barcodeImagesDirectory.path}/${UUID.randomUUID()}.jpg")
        // Quality 100 is the highest JPEG setting, trading file size for detail in the saved
        // frame.
        imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, file)
        file.path
    }
}
