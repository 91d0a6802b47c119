package io.gallero.ocr

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.ImplPtr
import io.gallero.core.SelfDisposable
import io.gallero.sdk.ocr.model.Page

/**
 * Native text recognizer with no constructor arguments; each recognize call returns a Page built
 * by the native side.
 */
internal class JniTldrOcrEngine : SelfDisposable() {
    override external fun ctor(): ImplPtr

    override external fun dtor(nativeImplPtr: ImplPtr)

    /**
     * Recognizes a preprocessed image.
     *
     * @param nv21        Frame to recognize text on.
     */
    fun recognize(nv21: ByteArray?,
                  width: Int,
                  height: Int,
                  orientation: Int) = runDisposing { recognize(it, nv21, width, height, orientation) }

    private external fun recognize(nativeImplPtr: ImplPtr,
                                   nv21: ByteArray?,
                                   width: Int,
                                   height: Int,
                                   orientation: Int): Page

    /**
     * Recognizes a preprocessed image from BGR bytearray.
     *
     * @param bgr        Frame to recognize text on.
     * @param width      width of the image.
     * @param height     height of the image.
     * @param orientation orientation of the image.
     * @return recognized text.
     */
    fun recognizeFromBgr(bgr: ByteArray?,
                         width: Int,
                         height: Int,
                         orientation: Int) = runDisposing { recognizeFromBgr(it, bgr, width, height, orientation) }

    private external fun recognizeFromBgr(nativeImplPtr: ImplPtr,
                                          bgr: ByteArray?,
                                          width: Int,
                                          height: Int,
                                          orientation: Int): Page

    /**
     * Only orientation goes with JPEG input; the size is taken from the encoded data.
     */
    fun recognizeFromJpeg(jpeg: ByteArray?,
                          orientation: Int) = runDisposing { recognizeFromJpeg(it, jpeg, orientation) }

    private external fun recognizeFromJpeg(nativeImplPtr: ImplPtr,
                                           jpeg: ByteArray?,
                                           orientation: Int): Page


    /**
     * Recognizes a preprocessed image from Bitmap.
     *
     * @param bitmap      Bitmap to recognize text on.
     * @param orientation orientation of the image.
     * @return recognized text.
     */
    fun recognizeFromBitmap(bitmap: Bitmap?,
                            orientation: Int) = runDisposing { recognizeFromBitmap(it, bitmap, orientation) }

    private external fun recognizeFromBitmap(nativeImplPtr: ImplPtr,
                                             bitmap: Bitmap?,
                                             orientation: Int): Page

    /**
     * Recognizes a preprocessed image from NV21 bytes within the given area.
     *
     * @param nv21        Frame to recognize text on.
     * @param areaRect    area of the frame to recognize text in.
     * @return recognized text.
     */
    fun recognizeFromNv21InArea(nv21: ByteArray?,
                                imageWidth: Int,
                                imageHeight: Int,
                                imageOrientation: Int,
                                areaRect: Rect) = runDisposing { recognizeFromNv21InArea(it, nv21, imageWidth, imageHeight, imageOrientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height()) }

    private external fun recognizeFromNv21InArea(nativeImplPtr: ImplPtr,
                                                 nv21: ByteArray?,
                                                 width: Int,
                                                 height: Int,
                                                 orientation: Int,
                                                 areaLeft: Int,
                                                 areaTop: Int,
                                                 areaWidth: Int,
                                                 areaHeight: Int): Page

    /**
     * Same area convention as the NV21 variant, without image dimensions.
     */
    private external fun recognizeFromJpegInArea(nativeImplPtr: ImplPtr,
                                                 jpeg: ByteArray?,
                                                 orientation: Int,
                                                 areaLeft: Int,
                                                 areaTop: Int,
                                                 areaWidth: Int,
                                                 areaHeight: Int): Page

    /**
     * areaRect is non-null here, unlike the medical certificate scanner, so there is no all-zero
     * fallback area.
     */
    fun recognizeFromJpegInArea(jpeg: ByteArray?,
                                orientation: Int,
                                areaRect: Rect) = runDisposing { recognizeFromJpegInArea(it, jpeg, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height()) }
}
