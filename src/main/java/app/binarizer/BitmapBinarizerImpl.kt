/*
 * Binarizes through a freshly created SDK image processor on every call.
 */
package app.binarizer

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.ocr.pdf.BitmapBinarizer

/**
 * Binarizes images with the SDK image processor and the default binarization filter.
 */
class BitmapBinarizerImpl : BitmapBinarizer {

    override fun binarizeImageRef(image: ImageRef): Result<ImageRef> =
        GalleroSdkImageProcessor.create().applyFilter(image, CustomBinarizationFilter.default())

    override fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Result<Bitmap> {
        // The bitmap is wrapped, binarized and converted back. use closes both ImageRefs, and a
        // failure is returned unchanged.
        val result = ImageRef.fromBitmap(bitmap).use { image ->
            when (val binarized = binarizeImageRef(image)) {
                is Result.Success -> binarized.data.use { it.toBitmap() }
                is Result.Failure -> binarized
            }
        }
        // Recycling happens after the wrapping ref is closed and on failure too, so callers must
        // not reuse the bitmap when recycle is true.
        if (recycle) {
            bitmap.recycle()
        }
        return result
    }
}
