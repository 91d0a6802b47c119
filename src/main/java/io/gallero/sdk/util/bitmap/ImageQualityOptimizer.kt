package io.gallero.sdk.util.bitmap

import android.graphics.Bitmap

class ImageQualityOptimizer {

    /**
     * Optimizes the image in Bitmap according to the [maxRequiredDpi] and inch sizes.
     * @param bitmap the input image as a Bitmap
     * @param widthInches document width in inches
     * @param heightInches document height in inches
     * @param maxRequiredDpi maximum value of required DPI image
     * @return optimized image as a Bitmap
     */
    fun optimizeImage(bitmap: Bitmap, widthInches: Float, heightInches: Float, maxRequiredDpi: Long): Bitmap {
        val height = bitmap.height
        val width = bitmap.width
        // DPI is estimated from the longer pixel side over the longer paper side. Example: 3508 px
        // / 11.7 in rounds to 300 DPI.
        val currentDpi = Math.round(Math.max(height, width) / Math.max(heightInches, widthInches))
        // A currentDpi of 0, from a tiny bitmap, makes the ratio infinite, so the bitmap is
        // returned unchanged.
        val ratio = (maxRequiredDpi.toFloat() / currentDpi)
        // Only downscales; images at or below the required DPI come back as the same instance.
        return if (ratio >= 1f) {
            bitmap
        } else Bitmap.createScaledBitmap(
            bitmap,
            Math.round(width * ratio),
            Math.round(height * ratio),
            false
        )
    }

    /**
     * Optimizes the image in Bitmap according to the [requiredDpi] and the inch sizes of the A4 paper format.
     * @param bitmap the input image as a Bitmap
     * @param requiredDpi maximum value of required DPI image
     * @return optimized image as a Bitmap
     */
    fun optimizeImage(bitmap: Bitmap, requiredDpi: Long): Bitmap =
        optimizeImage(bitmap, PaperFormat.A4.widthInches, PaperFormat.A4.heightInches, requiredDpi)


    /**
     * Corresponding sizes in inches of some paper formats.
     */
    enum class PaperFormat(val widthInches: Float, val heightInches: Float) {
        // Values are width and height in inches, portrait orientation.
        A1(23.4f, 33.1f), A2(16.5f, 23.4f), A3(11.7f, 16.5f),
        A4(8.3f, 11.7f), A5(5.8f, 8.3f),
        US_LETTER(8.5f, 11.0f), US_LEGAL(8.5f, 14.0f)
    }
}
