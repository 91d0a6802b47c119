/*
 * Adapts a JniDocumentScanner to the DocumentScanner interface by forwarding each call to the
 * current `scanner` instance. Every method is synchronized on this object, so a configuration swap
 * can never interleave with a running scan.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.document.JniDocumentScanner

class DefaultDocumentScanner(initialConfig: DocumentScannerConfiguration) : DocumentScanner {
    /**
     * Reassigned by setConfiguration; parameters set earlier through setParameters are not
     * re-applied to the new instance.
     */
    private var scanner: JniDocumentScanner = JniDocumentScanner(initialConfig)

    /**
     * The returned copy can be changed freely; apply changes with setConfiguration.
     */
    @Synchronized
    override fun copyCurrentConfiguration() = scanner.config.copy()

    @Synchronized
    override fun resetPolygonHistory() {
        scanner.resetPolygonHistory()
    }

    /**
     * Scans the whole frame: scanInArea with a null area.
     */
    @Synchronized
    override fun scan(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int) =
            scanner.scanInArea(nv21, width, height, frameOrientation, null)

    @Synchronized
    override fun scanFromBitmap(bitmap: Bitmap) = scanner.scanFromBitmap(bitmap)

    @Synchronized
    override fun scanFromFile(filePath: String) = scanner.scanFromFile(filePath)

    @Synchronized
    override fun scanFromJpeg(data: ByteArray) = scanner.scanFromJpeg(data)

    @Synchronized
    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, areaRect: Rect?) =
            scanner.scanInArea(nv21, width, height, frameOrientation, areaRect)

    @Synchronized
    override fun setConfiguration(configuration: DocumentScannerConfiguration) {
        scanner = JniDocumentScanner(configuration)
    }

    @Synchronized
    override fun setParameters(scanningParameters: DocumentScannerParameters) {
        scanner.setParameters(scanningParameters)
    }
}
