/*
 * Turns gallery-picker results into images. getUrisFromGalleryResult pulls the picked URIs out of
 * the result Intent, and filterContentUrisAndConvertToImageRefs keeps the content URIs and loads
 * each one through toImageRef. toImageRef opens a stream, builds an ImageRef and passes it to
 * preprocessImportedImage, which can rotate the image and downscales any image wider or taller
 * than 4096 px. The Bitmap path is separate: toBitmap reads the EXIF orientation, decodes the
 * stream and hands both to preprocessBitmap, which rotates and downscales in one matrix pass.
 */
package io.gallero.sdk.util

import androidx.exifinterface.media.ExifInterface

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.common.toMergedFailure
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.getIfValid
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.util.ImageUtils.toImageRotation

import java.io.IOException

fun filterContentUrisAndConvertToImageRefs(
    contentResolver: ContentResolver,
    uris: List<Uri>,
    loadOptions: BufferImageLoadOptions = BufferImageLoadOptions()
): Result<List<ImageRef>> {
    val imageRefResults = uris
        .filter { uri -> uri.scheme.equals("content") }
        .map { uri ->
            uri.toImageRef(contentResolver, loadOptions)
        }

    // Splits the per-URI results; a single failure fails the whole call.
    val (failures, images) = imageRefResults.partition { it is Result.Failure }

    failures.map { it as Result.Failure }
        .takeIf { it.isNotEmpty() }
        ?.toMergedFailure()
        ?.let {
            // ImageRefs that loaded successfully are closed before the merged failure is returned,
            // because the caller never receives them.
            images.forEach { image -> (image as? Result.Success)?.data?.close() }
            return it
        }
    // Reached only when there are no failures, so getOrThrow does not throw here. Non-content URIs
    // are silently dropped, and an empty input gives an empty success.
    return Result.Success(
        images.map { it.getOrThrow() }
    )
}

internal fun getUrisFromGalleryResult(data: Intent): List<Uri> {
    // Multi-select results arrive in clipData and take precedence over the single data URI; clip
    // items without a URI are skipped.
    return if (data.clipData != null) {
        val clipData = data.clipData
        val count = clipData?.itemCount ?: 0
        (0 until count).mapNotNull { clipData?.getItemAt(it)?.uri }
    } else {
        // Single selection; gives an empty list when the Intent carries no URI.
        listOfNotNull(data.data)
    }
}

internal fun Bitmap.preprocessBitmap(orientation: Int): Bitmap {
    val doRotation = orientation != 0
    val doResize = this.width > 4096 || this.height > 4096

    // Returns the same instance, not a new bitmap, when nothing needs changing.
    if (!doRotation && !doResize) {
        return this
    }

    val matrix = Matrix()

    if (doRotation) {
        // rotate around the center. Degrees are the same as EXIF degrees.
        matrix.setRotate(orientation.toFloat(), this.width / 2f, this.height / 2f)
    }

    // Example: 8000x3000 gives scaleFactor 4096/8000 = 0.512 and a 4096x1536 result. Scaling is
    // uniform, so after a 90-degree rotation the longer side is still 4096.
    if (doResize) {
        // Scale down so that the longer side is at most 4096 px.
        val maxSize = if (this.width > this.height) this.width else this.height
        val scaleFactor = 4096f / maxSize
        matrix.postScale(scaleFactor, scaleFactor)
    }

    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, false)
}

internal fun ImageRef.preprocessImportedImage(orientation: Int): Result<ImageRef> {
    val imageRef = this
    val infoResult = imageRef.info()
    @Suppress("UNCHECKED_CAST")
    val info = infoResult as? Result.Success ?: return infoResult as Result<ImageRef>
    return try {
        val returnScope = ReturnBlockScope()
        val imageInfo = info.data

        var currentImageRef: ImageRef = imageRef
        val width = imageInfo.width
        val height = imageInfo.height

        // The 4096 check uses the size before rotation. A 90 or 270 rotation swaps width and
        // height but not the longer side, so the check still holds.
        if (orientation != 0 || width > 4096 || height > 4096) {
            val galleroSdkImageManipulator = GalleroSdkImageManipulator.create()
            if (orientation != 0) {
                returnScope.getOrReturn(
                    galleroSdkImageManipulator.rotate(currentImageRef, orientation.toImageRotation())
                ).also {
                    // Each step closes the ref it replaced, including the receiver itself, so
                    // after a rotate or resize the caller's original ref is closed. When no work
                    // is needed, the receiver is returned still open.
                    currentImageRef.close()
                    currentImageRef = it
                }
            }

            if (width > 4096 || height > 4096) {
                returnScope.getOrReturn(
                    galleroSdkImageManipulator.resize(currentImageRef, 4096)
                ).also {
                    currentImageRef.close()
                    currentImageRef = it
                }
            }
        }

        Result.Success(currentImageRef)
    } catch (ex: Result.Failure) {
        // A Result.Failure thrown inside the try becomes the returned result.
        ex
    } catch (ex: Throwable) {
        // Other throwables become UnknownError. One example is the IllegalArgumentException from
        // toImageRotation for angles other than 0, 90, 180 or 270.
        Result.UnknownError(ex.message ?: "Unknown error")
    }
}

/**
 * Loads a Bitmap from a content URI. If the EXIF data has no orientation,
 * 0 degrees orientation is used.
 *
 * @param contentResolver [ContentResolver]
 * @param onException A callback that receives any exception raised during Bitmap loading.
 * @return The loaded Bitmap if successful, or `null` if the loading failed.
 */

internal fun Uri.toBitmap(contentResolver: ContentResolver, onException: (Exception) -> Unit = { /* NOP */ }): Bitmap? {
    return try {
        // EXIF parsing consumes this stream, so the image is decoded below from a second, freshly
        // opened stream.
        val orientation = contentResolver.openInputStream(this)!!.use { inputStream ->
            exifToGrad(
                ExifInterface(inputStream).getAttributeInt(
                    "Orientation",
                    0
                )
            )
        }

        contentResolver.openInputStream(this).use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }?.preprocessBitmap(orientation)

    } catch (e: IOException) {
        onException(e)
        null
    }
}

internal fun Uri.toImageRef(
    contentResolver: ContentResolver,
    loadOptions: BufferImageLoadOptions = BufferImageLoadOptions()
): Result<ImageRef> {
    return try {
        val imageRef = contentResolver.openInputStream(this)
            ?.let {
                ImageRef.fromInputStream(it, loadOptions).getIfValid()
            }

        // Covers both a null stream from the resolver and a null from getIfValid.
        if (imageRef == null) {
            return Result.IoError("Failed to create ImageRef from Uri: $this")
        }
        // Orientation 0 means only the 4096 px downscale can apply; no EXIF rotation is done on
        // this path.
        imageRef.preprocessImportedImage(
            0
        )
    } catch (e: IOException) {
        Result.IoError(e.message ?: "Failed to create ImageRef from Uri: $this")
        Result.IoError("Failed to create ImageRef from Uri : $this")
    }
}

/** Maps an EXIF orientation tag value to rotation degrees. */
private fun exifToGrad(exifOrientation: Int): Int =
    when (exifOrientation) {
        // Only 3, 6 and 8 produce a rotation; the default 0 and every other value, mirrored
        // orientations included, map to 0.
        6 -> 90
        3 -> 180
        8 -> 270
        else -> 0
    }
