package io.gallero.sdk.mc

import blob.BlobManager

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mc.JniMedicalCertificateScanner
import io.gallero.sdk.exceptions.mc.MedicalCertificateBlobRuntimeException

import java.io.IOException

/**
 * Loads the OCR blob path once at construction. Every scan call goes to the same native scanner
 * instance.
 */
internal class DefaultMedicalCertificateScanner(blobManager: BlobManager) :
    MedicalCertificateScanner {
    private val jniMcScanner: JniMedicalCertificateScanner

    init {
        val blobFilePath: String
        // The IOException is turned into an unchecked blob exception, so callers see a missing
        // blob as a runtime failure rather than a checked one.
        try {
            blobFilePath = blobManager.blobFile().path
        } catch (e: IOException) {
            throw MedicalCertificateBlobRuntimeException("Medical Certificate scanner OCR blob is not available.")
        }
        // Created only after the path is resolved. If the blob lookup throws, no native scanner is
        // built.
        jniMcScanner = JniMedicalCertificateScanner(blobFilePath)
    }

    /**
     * NV21 frame input. width and height describe the buffer, and orientation is passed unchanged
     * to the native side.
     */
    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult {
        return jniMcScanner.scan(nv21, width, height, orientation, parameters)
    }

    override fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult {
        return jniMcScanner.scanFromBgr(
            bgr,
            width,
            height,
            orientation,
            parameters
        )
    }

    override fun scanFromBitmap(
        image: Bitmap,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult {
        return jniMcScanner.scanFromBitmap(image, orientation, parameters)
    }

    override fun scanFromJpeg(
        image: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult {
        return jniMcScanner.scanFromJpeg(image, orientation, parameters)
    }

    /**
     * Same as scan, but limited to areaRect. The rectangle is forwarded without any check against
     * the frame bounds.
     */
    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        areaRect: Rect
    ): MedicalCertificateScanningResult {
        return jniMcScanner.scanInArea(
            nv21,
            width,
            height,
            orientation,
            parameters,
            areaRect
        )
    }
}
