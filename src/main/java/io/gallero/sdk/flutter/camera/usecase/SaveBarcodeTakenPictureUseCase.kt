/*
 * Decodes captured image bytes into a bitmap and rotates it when the orientation is nonzero. It
 * then writes the result as a full-quality JPEG under a random name in the barcode images
 * directory. Once the flow is collected, it emits that file's path.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

/**
 * Use case for saving a taken picture of a barcode.
 *
 * This use case uses Bitmap methods.
 */
internal class SaveBarcodeTakenPictureUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {

    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0) = flow {
        val imagesDirectory = barcodeFileStorage.barcodeImagesDirectory
        val outputImage = File(imagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")

        val options = BitmapFactory.Options()
        // Default options decode the image at full size.
        var bitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
        if (imageOrientation != 0) {
            // apply the image orientation to the bitmap
            val transformMatrix = Matrix()
            // A positive angle turns the image clockwise, and createBitmap fits the rotated
            // bounds, so 90 degrees on a 4000x3000 frame gives 3000x4000.
            transformMatrix.postRotate(imageOrientation.toFloat())
            // With filter set to false no bilinear smoothing is applied, which right-angle turns
            // do not need.
            bitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, transformMatrix, false
            )
        }

        imageFileIOProcessor.writeImage(
            bitmap, Bitmap.CompressFormat.JPEG, 100, outputImage
        )
        emit(outputImage.path)
    }.take(1)
}
