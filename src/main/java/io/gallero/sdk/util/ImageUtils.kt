package io.gallero.sdk.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.util.Log
import android.util.Rational
import android.util.Size

import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.exceptions.camera.CodecFailedException.FailureType
import io.gallero.sdk.image.ImageRotation

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Utils to help Image Processing
 */
internal object ImageUtils {
    private const val TAG = "ImageUtils"

    /**
     * Computes crop rect from source image size and the target crop size.
     * The final crop dimensions will be as large as possible and not exceeding the source size.
     */
    @JvmStatic
    fun computeCropRectFromAspectRatio(
        sourceSize: Size,
        aspectRatio: Rational
    ): Rect? {
        // Null comes back for null, non-positive or NaN ratios, so callers must handle a missing
        // rect.
        if (!isAspectRatioValid(aspectRatio)) {
            Log.w(TAG, "Invalid view ratio.")
            return null
        }
        var sourceWidth = sourceSize.width
        var sourceHeight = sourceSize.height
        var xOffset = 0
        var yOffset = 0
        val cropRatio = aspectRatio.toFloat()
        // Compares in floats to prevent overflow (int * int can be very large).
        val sourceRatio = sourceWidth / sourceHeight.toFloat()
        val aspectRatioLide = aspectRatio.numerator
        val aspectRatioDown = aspectRatio.denominator
        // Example: 4000x3000 with a 1:1 ratio: 1 is not greater than 1.333, so the width becomes
        // 3000 and xOffset 500, giving Rect(500, 0, 3500, 3000).
        if (cropRatio > sourceRatio) {
            // Image is too tall, so we will crop the top and bottom.
            sourceHeight = Math.round(
                (sourceWidth.toFloat() / aspectRatioLide * aspectRatioDown)
            )
        } else {
            // Image is too wide, so we will crop the sides.
            sourceWidth = Math.round(
                (sourceHeight.toFloat() / aspectRatioDown * aspectRatioLide)
            )
        }
        // Move the crop rectangle to center.
        xOffset = (sourceSize.width - sourceWidth) / 2
        // Integer division floors odd differences, so the extra pixel falls on the right or
        // bottom.
        yOffset = (sourceSize.height - sourceHeight) / 2
        return Rect(xOffset, yOffset, xOffset + sourceWidth, yOffset + sourceHeight)
    }

    /**
     * Crop the [ByteArray] with given crop rect. The function does JPEG decode and encode inside.
     *
     * @param data The byte array data.
     * @param cropRect The crop rect whose size <= source. If null, return original [ByteArray]
     *
     * @return Cropped JPEG byte array.
     * @throws CodecFailedException if failed to decode or encode.
     */
    @JvmStatic
    @Throws(CodecFailedException::class)
    fun cropByteArray(data: ByteArray, cropRect: Rect?): ByteArray {
        // A null rect returns the input array itself, not a copy and not re-encoded.
        if (cropRect == null) {
            return data
        }
        val bitmap: Bitmap?;
        try {
            // Region decoding reads only the crop area, so the full image is never held as a
            // bitmap.
            val bitmapRegionDecoder: BitmapRegionDecoder = BitmapRegionDecoder.newInstance(data, 0, data.size, false)
            bitmap = bitmapRegionDecoder.decodeRegion(cropRect, BitmapFactory.Options())
            bitmapRegionDecoder.recycle()
        } catch (e: IllegalArgumentException) {
            throw CodecFailedException(
                "Decode byte array failed with illegal argument." + e.message,
                FailureType.DECODE_FAILED
            )
        } catch (e: IOException) {
            throw CodecFailedException("Decode byte array failed.", FailureType.DECODE_FAILED)
        }
        if (bitmap == null) {
            throw CodecFailedException("Decode byte array failed.", FailureType.DECODE_FAILED)
        }
        val outputStream = ByteArrayOutputStream()
        // Quality 100 keeps loss from re-encoding as low as JPEG allows. The output is always
        // JPEG, whatever the input format was.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
            throw CodecFailedException("Encode bitmap failed.", FailureType.ENCODE_FAILED)
        }
        bitmap.recycle()
        return outputStream.toByteArray()
    }

    /**
     * Checks if crop aspect ratio can produce different crop rectangle than the source size.
     *
     *
     * This function assumes neither source nor crop aspect ratio is 0.
     */
    private fun isCropAspectRatioHasEffect(sourceSize: Size, aspectRatio: Rational): Boolean {
        val sourceWidth = sourceSize.width
        val sourceHeight = sourceSize.height
        // The source height is compared to the crop width derived from the width, and the width to
        // the derived height.
        val newCropWidth = Math.round(sourceWidth.toFloat() / aspectRatio.numerator * aspectRatio.denominator)
        val newCropHeight =  Math.round(sourceHeight.toFloat() / aspectRatio.denominator * aspectRatio.numerator)
        return sourceHeight != newCropWidth || sourceWidth != newCropHeight
    }

    /**
     * Changes from Int degrees to [ImageRotation].
     */
    @JvmStatic
    fun Int.toImageRotation(): ImageRotation {
        return when (this) {
            0 ->  ImageRotation.NONE
            90 -> ImageRotation.CLOCKWISE_90
            180 -> ImageRotation.CLOCKWISE_180
            // A rotation of 270 degrees clockwise is the same as 90 degrees counterclockwise.
            270 -> ImageRotation.COUNTERCLOCKWISE_90
            else -> throw IllegalArgumentException("Unsupported rotation: $this")
        }
    }

    /** Returns `false` if [Rational] is null, not positive or NaN. */
    fun isAspectRatioValid(aspectRatio: Rational?): Boolean {
        return (aspectRatio != null
                && aspectRatio.toFloat() > 0
                && !aspectRatio.isNaN())
    }

    /** Returns `false` if [Rational] is null, not positive or NaN, or if crop [Rational] has no effect on [Size]. */
    fun isAspectRatioValid(sourceSize: Size, aspectRatio: Rational?): Boolean {
        return (aspectRatio != null
                && aspectRatio.toFloat() > 0
                && isCropAspectRatioHasEffect(sourceSize, aspectRatio)
                && !aspectRatio.isNaN)
    }
}
