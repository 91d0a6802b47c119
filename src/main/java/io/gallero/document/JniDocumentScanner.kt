package io.gallero.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.document.DocumentScannerConfiguration
import io.gallero.sdk.document.DocumentScannerParameters
import java.io.IOException

/**
 * Detects document candidates in JPEG, NV21 (YUV format) or Bitmap images.
 */
class JniDocumentScanner(config: DocumentScannerConfiguration = DocumentScannerConfiguration()) : SelfDisposable() {
    /**
     * This configuration can be modified.
     */
    public val config = config.clone()

    public override fun ctor(): Long {
        return ctor(config).also {
            // A zero handle means native creation failed; throwing here keeps a null pointer from
            // reaching later native calls.
            if (it == 0L)
                throw IllegalStateException("Failed to create native resources.")
        }
    }
    public override external fun dtor(nativeImplPtr: Long)

    private external fun resetPolygonHistory(ptr: Long)

    private external fun ctor(config: DocumentScannerConfiguration): Long

    private external fun setParameters(
        ptr: Long,
        scanningParameters: DocumentScannerParameters
    )

    private external fun scanInArea(
        ptr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect?
    ): DocumentDetectionResult

    internal external fun scanFromBitmap(
        ptr: Long,
        bitmap: Bitmap
    ): DocumentDetectionResult

    /**
     * This reapplies the parameters held in config to the native instance, so edits to the public
     * config are pushed here or by setParameters.
     */
    override fun configureNative(nativeImplPtr: Long) {
        setParameters(nativeImplPtr, config.parameters)
    }

    @Synchronized
    fun setParameters(scanningParameters: DocumentScannerParameters) {
        // A clone is stored so that later changes to the caller's object do not bypass the native
        // update below.
        config.parameters = scanningParameters.clone()

        runDisposing {
            setParameters(it, config.parameters)
        }
    }

    /**
     * Scan document candidate from image file on disk
     * @param filePath path to the image file
     * @return result
     */
    @Synchronized
    fun scanFromFile(filePath: String): DocumentDetectionResult = runDisposing {
        // Decoding fails with IOException before the native scan runs; the bitmap is recycled once
        // the result is built, so the result must not depend on it.
        val bitmap = createBitmapFromEncodedFile(filePath)
        return@runDisposing scanFromBitmap(it, bitmap).also {
            bitmap.recycle()
        }
    }

    /**
     * Scan document candidate from JPEG image buffer
     * @param data image buffer with JPEG encoded data
     * @return result
     */
    @Synchronized
    fun scanFromJpeg(data: ByteArray): DocumentDetectionResult = runDisposing {
        // Unlike file decoding, this bitmap is recycled right after the native scan, so the call
        // must finish reading it first.
        val bitmap = createBitmapFromEncodedData(data)
        return@runDisposing scanFromBitmap(it, bitmap).also {
            bitmap.recycle()
        }
    }

    /**
     * Scan for document candidate from YUV NV21 image.
     * @param nv21 image
     * @param width width of NV21 image
     * @param height height of NV21 image
     * @return result
     */
    @Synchronized
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int
    ): DocumentDetectionResult {
        return scanInAreaInternal(nv21, width, height)
    }

    /**
     * Scan document candidate from image buffer within specified area
     * @param nv21 image buffer with YUV NV21 encoded data
     * @param width width of NV21 image
     * @param height height of NV21 image
     * @param frameOrientation orientation applied to this image
     * @param areaRect area within the frame to scan. Leave null to scan the full area
     */
    @Synchronized
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int = 0,
        areaRect: Rect? = null
    ) = scanInAreaInternal(nv21, width, height, frameOrientation, areaRect)

    /**
     * Scan for document candidate from Bitmap
     * @param bitmap content to scan
     * @return result
     */
    @Synchronized
    fun scanFromBitmap(
        bitmap: Bitmap
    ) = runDisposing { scanFromBitmap(it, bitmap) }

    /**
     * A null rect scans the whole frame; scan always passes orientation 0 and no rect.
     */
    private fun scanInAreaInternal(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int = 0,
        rect: Rect? = null
    ) = runDisposing {
        scanInArea(it, nv21, width, height, frameOrientation, rect)
    }

    /**
     * Reset internal scanner state to reset last updates and start over for next scan.
     */
    @Synchronized
    fun resetPolygonHistory() = runDisposing { resetPolygonHistory(it) }

    companion object {
        @JvmStatic
        private fun createBitmapFromEncodedFile(fileName: String): Bitmap {
            val options = BitmapFactory.Options().apply {
                inDither = false
                // ARGB_8888 with dithering off gives the native scanner four bytes per pixel with
                // no added noise, in the same format for file and buffer input.
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            return BitmapFactory.decodeFile(fileName, options)
                ?: throw IOException("Can't open Bitmap")
        }

        @JvmStatic
        private fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            val options = BitmapFactory.Options().apply {
                inDither = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // decodeByteArray returns null for data it cannot decode, and that null reaches a
            // non-null return type without a readable message.
            return BitmapFactory.decodeByteArray(data, 0, data.size, options)
        }
    }
}
