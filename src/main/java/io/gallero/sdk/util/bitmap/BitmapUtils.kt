package io.gallero.sdk.util.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.roundToInt

object BitmapUtils {
    /**
     * Calculates an inSampleSize for Bitmap creation
     *
     * @param options
     * @param reqWidth  a desired width of the bitmap
     * @param reqHeight a desired height of the bitmap
     * @return an inSampleSize value
     */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth

        // Needs options.outWidth/outHeight filled in first, for example by a decode with
        // inJustDecodeBounds.
        return calculateInSampleSize(reqWidth, reqHeight, width, height)
    }

    /**
     * Compress bitmap into destination file
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun compress(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, file: File?) {
        // use closes the stream even if compress throws; a null file makes the FileOutputStream
        // constructor throw.
        FileOutputStream(file).use { out ->
            bitmap.compress(format, quality, out)
        }
    }

    /**
     * Method creates preview version of bitmap with desired dimensions
     *
     * @param res
     * @param imageRes     an image resource to decode
     * @param targetWidth  a desired width of the bitmap
     * @param targetHeight a desired height of the bitmap
     * @return a decoded bitmap instance
     */
    @JvmStatic
    fun createPreview(res: Resources?, @DrawableRes imageRes: Int, targetWidth: Int, targetHeight: Int): Bitmap? {
        if (imageRes <= 0) {
            return null
        }
        val options = BitmapFactory.Options()
        // First pass reads only the dimensions so inSampleSize can be computed before any pixels
        // are allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, imageRes, options)

        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, imageRes, options)
    }

    /**
     * Decodes a Bitmap from given path.
     *
     * @param path    a particular path of a file containing the Bitmap
     * @param options decoding options
     * @return a decoded bitmap or null if the path is invalid
     */
    @JvmStatic
    fun decodeQuietly(path: String?, options: BitmapFactory.Options?): Bitmap? {
        var bitmap: Bitmap? = null
        if (path != null && path.isNotEmpty()) {
            val file = File(path)
            if (file.exists() && file.isFile) {
                bitmap = BitmapFactory.decodeFile(path, options)
            }
        }
        return bitmap
    }

    /**
     * Transform a drawable into a bitmap and return it
     *
     * @param drawable
     * @return bitmap
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        var bitmap: Bitmap? = null

        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                // Copies into a mutable ARGB_8888 bitmap so callers may edit it without changing
                // the drawable's bitmap.
                return drawable.bitmap.copy(Bitmap.Config.ARGB_8888, true)
            }
        }

        // Drawables without an intrinsic size, such as colors, report -1; a 1x1 bitmap keeps
        // createBitmap from throwing.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight
                , Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap!!
    }

    /**
     * Decodes a Bitmap from given path.
     *
     * @param path a particular path of a file containing the Bitmap
     * @return a decoded Bitmap with given bounds
     */
    @JvmStatic
    fun getBitmapBounds(path: String?): Rect {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return Rect(0, 0, options.outWidth, options.outHeight)
    }

    @JvmStatic
    fun getContentBounds(bitmap: Bitmap?): Rect {
        if (bitmap == null) {
            throw NullPointerException("Bitmap is null")
        }
        // Bounds start inverted so the first non-zero pixel sets them. Fully transparent input
        // yields Rect(width, height, 0, 0), which is empty.
        var left = bitmap.width
        var top = bitmap.height
        var right = 0
        var bottom = 0

        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val pixel = bitmap.getPixel(x, y)
                // Only pixel value 0 (fully transparent black) counts as background.
                if (pixel != 0) {
                    if (x < left) {
                        left = x
                    }
                    if (y < top) {
                        top = y
                    }
                    if (x > right) {
                        right = x
                    }
                    if (y > bottom) {
                        bottom = y
                    }
                }
            }
        }
        // right and bottom are the last content pixel, not one past it as Rect usually expects.
        return Rect(left, top, right, bottom)
    }

    /**
     * Checks if a specified bitmap is valid or not
     *
     * @param bitmap a bitmap to check
     * @return `true` if the bitmap can be used for a drawing and `false` otherwise
     */
    @JvmStatic
    fun isBitmapValid(bitmap: Bitmap?): Boolean {
        return bitmap != null && !bitmap.isRecycled
    }

    /**
     * Scale image to fit into target view without changing ratio.
     * No scaling is done if the image is already smaller than destination view.
     *
     * @param image     - source image
     * @param maxHeight - maximum height of result image
     * @param maxWidth  - maximum width of result image
     * @return scaled image
     */
    @JvmStatic
    fun scaleIfNeeded(image: Bitmap, maxHeight: Int, maxWidth: Int): Bitmap {
        // Only shrinks, never enlarges.
        if (maxHeight >= image.height && maxWidth >= image.width) {
            return image // no need to scale, image is already small
        }

        val hRatio = maxHeight.toFloat() / image.height
        val wRatio = maxWidth.toFloat() / image.width
        // The smaller ratio makes both sides fit. Example: 4000x3000 into max 1000x1000 uses 0.25,
        // giving 1000x750.
        val ratio = Math.min(wRatio, hRatio)

        return Bitmap.createScaledBitmap(
            image,
            (ratio * image.width).roundToInt(),
            (ratio * image.height).roundToInt(),
            false
        )
    }

    /**
     * Calculates an inSampleSize for Bitmap creation
     *
     * @param reqWidth    a desired width of the bitmap
     * @param reqHeight   a desired height of the bitmap
     * @param bmpWidth    the width of the Bitmap
     * @param bmpHeight   the height of the Bitmap
     * @return an inSampleSize value
     */
    @JvmStatic
    private fun calculateInSampleSize(reqWidth: Int, reqHeight: Int, bmpWidth: Int, bmpHeight: Int): Int {
        var bitmapWidth: Int = bmpWidth
        var bitmapHeight: Int = bmpHeight
        var inSampleSize = 1

        // if output is vertical and bitmap not, change estimation variables
        if (bitmapWidth > bitmapHeight && reqWidth < reqHeight
            || bitmapWidth < bitmapHeight && reqWidth > reqHeight
        ) {
            val tmp = bitmapWidth
            bitmapWidth = bitmapHeight
            bitmapHeight = tmp
        }

        if (bitmapHeight > reqHeight || bitmapWidth > reqWidth) {

            val halfHeight = bitmapHeight / 2
            val halfWidth = bitmapWidth / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Method creates preview version of bitmap by byte array with desired dimensions
     *
     * @param image        data to decode
     * @param targetWidth  a desired width of the bitmap
     * @param targetHeight a desired height of the bitmap
     * @return a decoded bitmap instance
     */
    @JvmStatic
    fun createPreview(image: ByteArray?, targetWidth: Int, targetHeight: Int): Bitmap? {
        if (image == null) {
            return null
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(image, 0, image.size, options)

        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(image, 0, image.size, options)
    }

    /**
     * Method creates preview version of bitmap by image bitmap with desired dimensions
     *
     * @param image        input image
     * @param targetWidth  a desired width of the bitmap
     * @param targetHeight a desired height of the bitmap
     * @return a decoded bitmap instance
     */
    @JvmStatic
    fun createPreview(image: Bitmap?, targetWidth: Int, targetHeight: Int): Bitmap? {
        if (image == null) {
            return null
        }

        // Same power-of-two divisor as decoding, so the result is never smaller than requested in
        // both sides by more than that step.
        val inSampleSize = calculateInSampleSize(targetWidth, targetHeight, image.width, image.height)
        return Bitmap.createScaledBitmap(
            image,
            image.width / inSampleSize, image.height / inSampleSize, false
        )
    }
}
