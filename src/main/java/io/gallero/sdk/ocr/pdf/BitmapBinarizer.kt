package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Implementations return a Result rather than throwing, so binarization failures reach callers as
 * values.
 */
interface BitmapBinarizer {

    /**
     * Binarizes a [ImageRef].
     * @param image The ImageRef containing a bitmap to binarize
     * */
    fun binarizeImageRef(image: ImageRef): Result<ImageRef>

    /**
     * Binarizes a [Bitmap].
     * @param bitmap The bitmap to binarize
     */
    fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Result<Bitmap>
}
