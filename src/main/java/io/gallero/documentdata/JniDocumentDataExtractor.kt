/*
 * Wraps a native document-data extractor behind a Kotlin API. The constructor keeps a clone of the
 * given configuration, and the no-argument ctor override hands that clone to the native
 * constructor. Each public method is synchronized on the instance. Each one gets the native
 * pointer from runDisposing, calls the matching external function with it and casts the returned
 * value to DocumentDataExtractionResult.
 */
package io.gallero.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.documentdata.DocumentDataExtractionMode
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration

class JniDocumentDataExtractor(parameters: DocumentDataExtractorConfiguration) : SelfDisposable() {

    /**
     * Held as a read-only val, so this clone is the only configuration the ctor override can pass
     * to native code.
     */
    val configuration: DocumentDataExtractorConfiguration = parameters.clone()

    /**
     * Because this is synchronized like the extraction methods, a clear cannot run at the same
     * time as an extraction on the same instance.
     */
    @Synchronized
    fun clear() = runDisposing { nativePtr -> this.clearNative(nativePtr) }

    /**
     * Bitmap input defaults to SINGLE_SHOT mode.
     */
    @Synchronized
    fun extractFromBitmap(bitmap: Bitmap, imageOrientation: Int, extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT) =
            runDisposing { nativePtr ->
                this.jniExtractFromBitmap(nativePtr, bitmap, imageOrientation, extractionMode)
            } as DocumentDataExtractionResult

    /**
     * The JPEG bytes are passed to native code unchanged, and the mode defaults to SINGLE_SHOT.
     */
    @Synchronized
    fun extractFromJpeg(jpeg: ByteArray, imageOrientation: Int, extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT) =
            runDisposing { nativePtr ->
                this.jniExtractFromJpeg(nativePtr, jpeg, imageOrientation, extractionMode)
            } as DocumentDataExtractionResult

    /**
     * NV21 frames default to LIVE mode and to orientation 0. A null finderRect is passed through
     * to native code as is.
     */
    @Synchronized
    fun extractFromNv21(nv21: ByteArray,
                        imageWidth: Int,
                        imageHeight: Int,
                        imageOrientation: Int = 0,
                        extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
                        finderRect: Rect? = null) =
            runDisposing { nativePtr ->
                this.jniExtractFromNv21(nativePtr, nv21, imageWidth, imageHeight, imageOrientation, extractionMode, finderRect)
            } as DocumentDataExtractionResult

    /**
     * Native constructor that takes the configuration and returns the Long handle used as
     * nativePtr by the other calls.
     */
    private external fun ctor(parameters: DocumentDataExtractorConfiguration): Long

    override external fun dtor(nativePtr: Long)

    private external fun clearNative(nativePtr: Long)

    private external fun jniExtractFromBitmap(nativePtr: Long, bitmap: Bitmap, imageOrientation: Int, extractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult

    private external fun jniExtractFromJpeg(nativePtr: Long, jpeg: ByteArray, imageOrientation: Int, extractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult

    private external fun jniExtractFromNv21(nativePtr: Long, nv21: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientation: Int, extractionMode: DocumentDataExtractionMode, finderRect: Rect?): DocumentDataExtractionResult

    /**
     * Satisfies the no-argument ctor that SelfDisposable declares by forwarding the cloned
     * configuration.
     */
    override fun ctor(): Long = ctor(configuration)

}
