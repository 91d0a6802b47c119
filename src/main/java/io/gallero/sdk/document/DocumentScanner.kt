/*
 * Contract for a document scanner. Five entry points take an image as an NV21 buffer with size and
 * orientation, a Bitmap, a file path or JPEG bytes, and each returns a nullable
 * DocumentDetectionResult. The other methods set or copy configuration and parameters and reset
 * polygon history.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect

interface DocumentScanner {
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
    ): DocumentDetectionResult?

    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int = 0,
        areaRect: Rect? = null,
    ): DocumentDetectionResult?

    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult?

    fun scanFromFile(filePath: String): DocumentDetectionResult?

    fun scanFromJpeg(data: ByteArray): DocumentDetectionResult?

    fun setConfiguration(configuration: DocumentScannerConfiguration)

    fun copyCurrentConfiguration(): DocumentScannerConfiguration

    fun setParameters(scanningParameters: DocumentScannerParameters)

    fun resetPolygonHistory()
}
