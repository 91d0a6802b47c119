/*
 * Builds TIFF output page by page through a native object whose handle, nativeImpl, is created by
 * ctor when the instance is constructed. Each public method forwards to the private external
 * overload of the same name with that handle put first, and returns the native result unchanged.
 * The begin call chooses whether output goes to a file or to a buffer. The Kotlin side enforces no
 * order between the begin, add and end calls.
 */
package io.gallero.tiff

import android.graphics.Bitmap

import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters

/**
 * TIFF generator.
 */
class JniTiffGenerator {
    private external fun addPageFromBitmap(nativeImpl: Long, bitmap: Bitmap?, orientation: Int, binarizationFilterType: Binarization?): Boolean

    /**
     * The default binarization lets callers pass only the image and orientation while native still
     * receives a non-null value.
     */
    fun addPageFromBitmap(bitmap: Bitmap?, orientation: Int, binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET): Boolean {
        return addPageFromBitmap(nativeImpl, bitmap, orientation, binarization)
    }

    private external fun addPageFromBuffer(nativeImpl: Long, encodedImage: ByteArray?, orientation: Int, binarizationFilterType: Binarization?): Boolean

    fun addPageFromBuffer(jpeg: ByteArray?, orientation: Int, binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET): Boolean {
        return addPageFromBuffer(nativeImpl, jpeg, orientation, binarization)
    }

    private external fun addPageFromNv21(nativeImpl: Long, nv21Bytes: ByteArray?, width: Int, height: Int, orientation: Int, binarizationFilterType: Binarization?): Boolean

    fun addPageFromNv21(nv21: ByteArray?, width: Int, height: Int, orientation: Int, binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET): Boolean {
        return addPageFromNv21(nativeImpl, nv21, width, height, orientation, binarization)
    }

    private external fun addPageFromFile(nativeImpl: Long, imagePath: String, binarizationFilterType: Binarization?): Boolean

    fun addPageFromFile(imagePath: String, binarization: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET): Boolean {
        return addPageFromFile(nativeImpl, imagePath, binarization)
    }

    private external fun beginGenerationToFile(nativeImpl: Long, imagePath: String, params: TiffGeneratorParameters): Boolean

    fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Boolean {
        return beginGenerationToFile(nativeImpl, filePath, parameters)
    }

    private external fun beginGenerationToBuffer(nativeImpl: Long, params: TiffGeneratorParameters): Boolean

    fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Boolean {
        return beginGenerationToBuffer(nativeImpl, parameters)
    }

    private external fun endGenerationToFile(nativeImpl: Long): Boolean

    fun endGenerationToFile(): Boolean {
        return endGenerationToFile(nativeImpl)
    }

    private external fun endGenerationToBuffer(nativeImpl: Long): ByteArray?

    fun endGenerationToBuffer(): ByteArray? {return endGenerationToBuffer(nativeImpl); }


    private external fun ctor(): Long
    private external fun dtor(nativeImplPtr: Long)

    private var nativeImpl = ctor();

    fun dispose() {
        // The zero check makes dispose idempotent, so a second call or the later finalize never
        // frees the same native object twice.
        if (nativeImpl != 0L) {
            dtor(nativeImpl)
            nativeImpl = 0L
        }
    }

    /**
     * Calls dispose when the garbage collector finalizes the object, as a fallback if the owner
     * never disposed it.
     */
    protected fun finalize() {
        dispose()
    }
}
