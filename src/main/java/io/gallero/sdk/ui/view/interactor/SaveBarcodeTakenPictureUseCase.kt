/*
 * Decodes encoded image bytes into a bitmap and rotates it when a non-zero orientation is given.
 * It then writes the result as JPEG at quality 100 into the barcode images directory and emits the
 * saved file's path.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.singleFlow
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.UUID

/**
 * Saves the taken picture, rotated by the given orientation, as JPEG in the barcode images directory
 * and returns the file path of this picture.
 */
class SaveBarcodeTakenPictureUseCase internal constructor(internal val barcodeFileStorage: BarcodeFileStorage,
                                     internal val imageFileIOProcessor: ImageFileIOProcessor) {

    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flow<String> = singleFlow {
        // A random UUID name gives each saved picture its own file.
        val file = File("${barcodeFileStorage.barcodeImagesDirectory.path}/${UUID.randomUUID()}.jpg")
        val options = BitmapFactory.Options()
        var imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)

        if (imageOrientation != 0) {
            val matrix = Matrix()
            // The angle is in degrees, so 90 turns a 4000x3000 image into 3000x4000 once
            // createBitmap applies the matrix.
            matrix.postRotate(imageOrientation.toFloat())
            imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.width, imageBitmap.height, matrix, false)
        }

        imageFileIOProcessor.writeImage(imageBitmap!!, Bitmap.CompressFormat.JPEG, 100, file)
        file.path
    }
}
