/*
 * Writes page images to files using the format and quality from PageStorageSettings, and builds
 * downscaled previews whose longer side is previewTargetMax. Encoded byte arrays are decoded and
 * routed through saveBitmapTo, and both Bitmap preview paths also save through saveBitmapTo.
 * ImageRef inputs instead go through saveImageRefTo, which lets the ImageRef encode itself. Write
 * failures surface as logged IOExceptions rather than thrown errors, so callers get no signal that
 * a file was not written.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.page.PageImageSource
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import kotlin.math.max

abstract class PageStorageProcessor(
    private val pageStorageSettings: PageStorageSettings,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    val logger: Logger = LoggerProvider.getLogger()

    internal data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = true,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1f,
        val imageOrientation: Int = 0,
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {
        companion object {
            @JvmStatic
            fun DEFAULT() = Configuration()
        }

        data class Size(
            val width: Int = Int.MAX_VALUE,
            val height: Int = Int.MAX_VALUE
        ) : Serializable

    }

    internal fun saveBitmapTo(file: File, bitmap: Bitmap, compressionEnabled: Boolean = true) {
        try {
            // The when covers both CameraImageFormat values, mapping each to the matching Android
            // compress format.
            val format = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            // With compression disabled a fixed quality of 90 is used; otherwise the settings
            // value applies, which the builder clamps to 0..100.
            val quality = if (compressionEnabled) pageStorageSettings.imageQuality else 90
            imageFileIOProcessor.writeImage(bitmap, format, quality, file)
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    internal fun saveByteArrayTo(
        file: File,
        bitmap: ByteArray,
        compressionEnabled: Boolean = true
    ) {
        val options = BitmapFactory.Options()
        val image = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)
        // BitmapFactory returns null for bytes it cannot decode, so the !! turns undecodable input
        // into a NullPointerException instead of a logged error.
        saveBitmapTo(file, image!!, compressionEnabled)
    }

    internal fun saveImageRefTo(file: File, image: ImageRef, compressionEnabled: Boolean = true) {
        try {
            val quality = if (compressionEnabled) pageStorageSettings.imageQuality else 90
            image.saveImage(file.path, SaveImageOptions(quality))
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        // The factor scales the longer side to previewTargetMax; with a target of 1000, a
        // 4000x3000 image gives 0.25 and a 1000x750 preview, while a 500x400 image gives 2.0 and
        // is enlarged to 1000x800.
        val factor: Double = pageStorageSettings.previewTargetMax.toDouble() /
                max(imageBitmap.height, imageBitmap.width).toDouble()

        val previewImage = Bitmap.createScaledBitmap(
            imageBitmap,
            (factor * imageBitmap.width).toInt(),
            (factor * imageBitmap.height).toInt(),
            false
        )
        // The preview is saved with compression enabled, so it uses the configured quality.
        saveBitmapTo(previewFile, previewImage)
        return previewImage
    }

    internal fun createPreviewTo(previewFile: File, image: Bitmap): Bitmap {
        val factor: Double = pageStorageSettings.previewTargetMax.toDouble() /
                max(image.height, image.width).toDouble()
        val previewImage = Bitmap.createScaledBitmap(
            image,
            (factor * image.width).toInt(),
            (factor * image.height).toInt(),
            false
        )
        saveBitmapTo(previewFile, previewImage)
        return previewImage
    }

    internal fun createPreviewTo(previewFile: File, image: ImageRef): ImageRef {
        // When image info is unavailable, the original is returned and no preview file is written.
        val imageInfo = image.info().getOrNull() ?: return image

        // Images already within the preview bounds are saved without resizing
        return if (imageInfo.width <= pageStorageSettings.previewTargetMax &&
            imageInfo.height <= pageStorageSettings.previewTargetMax
        ) {
            saveImageRefTo(previewFile, image)
            image
        } else {
            val previewImage = GalleroSdkImageManipulator
                .create()
                .resize(image, pageStorageSettings.previewTargetMax).getOrNull() ?: return image
            saveImageRefTo(previewFile, previewImage)
            previewImage
        }
    }
}
