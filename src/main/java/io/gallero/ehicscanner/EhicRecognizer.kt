/*
 * Wraps a native European Health Insurance Card recognizer. The ctor override creates the native
 * object and immediately pushes the current configuration into it. Replacing the configuration
 * property stores a clone and forwards the new value to the native object through runDisposing, so
 * later recognitions use it. The public recognition methods accept a Bitmap, JPEG bytes or an NV21
 * frame, optionally limited to an area. Each one calls the matching external function with the
 * pointer that runDisposing supplies and casts the result to
 * EuropeanHealthInsuranceCardRecognitionResult.
 */
package io.gallero.ehicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

class EhicRecognizer : SelfDisposable() {
    /**
     * Creates the native recognizer and returns its handle. It takes no configuration, so
     * setConfig must follow.
     */
    private external fun ctorNative(): Long

    override external fun dtor(nativePtr: Long)

    private external fun cleanCache(nativePtr: Long)

    private external fun setConfig(nativePtr: Long, config: EuropeanHealthInsuranceCardRecognizerConfiguration)

    private external fun detectAndRecognizeBitmap(nativePtr: Long, image: Bitmap, orientation: Int):
            EuropeanHealthInsuranceCardRecognitionResult

    private external fun detectAndRecognizeJPEG(nativePtr: Long,
                                                jpeg: ByteArray,
                                                orientation: Int) :
            EuropeanHealthInsuranceCardRecognitionResult

    private external fun detectAndRecognize(nativePtr: Long,
                                            nv21: ByteArray,
                                            imageWidth: Int,
                                            imageHeight: Int,
                                            orientation: Int):
            EuropeanHealthInsuranceCardRecognitionResult

    /**
     * The area is given as origin plus size, not as left, top, right and bottom edges.
     */
    private external fun detectAndRecognizeInArea(nativePtr: Long,
                                                  nv21: ByteArray,
                                                  imageWidth: Int,
                                                  imageHeight: Int,
                                                  areaLeft: Int,
                                                  areaTop: Int,
                                                  areaWidth: Int,
                                                  areaHeight: Int,
                                                  orientation: Int):
            EuropeanHealthInsuranceCardRecognitionResult

    /**
     * apply runs setConfig with the new handle and then returns that same handle. The native
     * object therefore starts with whatever configuration held at creation.
     */
    override fun ctor() = ctorNative().apply {
        setConfig(this, configuration)
    }

    /**
     * The default is a freshly constructed configuration object.
     */
    var configuration: EuropeanHealthInsuranceCardRecognizerConfiguration = EuropeanHealthInsuranceCardRecognizerConfiguration()
        set(value) {
            // The backing field keeps a clone of the assigned value.
            field = value.clone()
            // The assigned value, not the stored clone, is the object sent to native code.
            runDisposing { nativePtr -> this.setConfig(nativePtr, value) }
        }

    /**
     * Named clear but calls the native cleanCache on the current handle.
     */
    fun clear() = runDisposing { nativePtr -> this.cleanCache(nativePtr) }


    fun detectAndRecognizeFromBitmap(image: Bitmap, orientation: Int) =
            runDisposing { nativePtr -> this.detectAndRecognizeBitmap(nativePtr, image, orientation) } as EuropeanHealthInsuranceCardRecognitionResult


    fun detectAndRecognizeFromJPEG(jpeg: ByteArray,
                                           orientation: Int) =
            runDisposing { nativePtr -> this.detectAndRecognizeJPEG(nativePtr, jpeg, orientation) } as EuropeanHealthInsuranceCardRecognitionResult


    /**
     * Takes a whole NV21 frame with no area restriction.
     */
    fun detectAndRecognizeFromNV21(nv21: ByteArray,
                                   imageWidth: Int,
                                   imageHeight: Int,
                                   orientation: Int) =
            runDisposing { nativePtr -> detectAndRecognize(nativePtr, nv21, imageWidth, imageHeight, orientation) } as EuropeanHealthInsuranceCardRecognitionResult


    /**
     * The Rect is split into left, top, width() and height(). For example, Rect(100, 50, 500, 350)
     * is passed as left 100, top 50, width 400 and height 300.
     */
    fun detectAndRecognizeInAreaFromNV21(nv21: ByteArray,
                                         imageWidth: Int,
                                         imageHeight: Int,
                                         areaRect: Rect,
                                         orientation: Int) =
            runDisposing { nativePtr -> detectAndRecognizeInArea(nativePtr, nv21, imageWidth, imageHeight, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), orientation) } as EuropeanHealthInsuranceCardRecognitionResult

}
