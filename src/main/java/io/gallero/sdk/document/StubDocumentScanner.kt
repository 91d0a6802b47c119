/*
 * Provides a DocumentScanner that never detects anything. Its setters ignore their input, and
 * copyCurrentConfiguration returns defaults. Every scan method asks sapManager to check the
 * license status of the document scanner feature, then returns null. When sapManager is null, the
 * check is skipped.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sdk.licensing.Feature

internal class StubDocumentScanner(private var sapManager: SapManager?) : DocumentScanner {
    override fun setParameters(scanningParameters: DocumentScannerParameters) {
        // NOOP
    }

    override fun setConfiguration(configuration: DocumentScannerConfiguration) {
        // NOOP
    }

    /**
     * A fresh default is returned because setConfiguration keeps nothing.
     */
    override fun copyCurrentConfiguration(): DocumentScannerConfiguration = DocumentScannerConfiguration.default()

    /**
     * let discards the check's result, so null is returned whatever the license status is. The
     * check runs only for its side effects.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): DocumentDetectionResult? {
        return sapManager?.checkLicenseStatus(Feature.DOCUMENT_SCANNER)
            .let { null }
    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        areaRect: Rect?
    ): DocumentDetectionResult? =
        sapManager?.checkLicenseStatus(Feature.DOCUMENT_SCANNER)
            .let { null }

    override fun scanFromFile(filePath: String): DocumentDetectionResult? =
        sapManager?.checkLicenseStatus(Feature.DOCUMENT_SCANNER)
            .let { null }

    override fun scanFromJpeg(data: ByteArray): DocumentDetectionResult? =
        sapManager?.checkLicenseStatus(Feature.DOCUMENT_SCANNER)
            .let { null }

    override fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult? =
        sapManager?.checkLicenseStatus(Feature.DOCUMENT_SCANNER)
            .let { null }

    /**
     * No polygon history is kept, so there is nothing to reset.
     */
    override fun resetPolygonHistory() {
        // NOOP
    }
}
