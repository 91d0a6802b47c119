/*
 * Wraps a native medical-certificate scanner so Kotlin callers can scan NV21, BGR, JPEG or Bitmap
 * images, optionally limited to an area of an NV21 frame. Each public method forwards its
 * arguments to a private external function of the same name, adding the native instance pointer
 * that runDisposing hands to its lambda as it. The native instance is created through the ctor()
 * hook from the tessdata path and released through dtor(), both overrides of SelfDisposable. Every
 * call returns the MedicalCertificateScanningResult built on the native side.
 */
package io.gallero.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.ImplPtr
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult

/**
 * tessDataPath is kept as a property so the parameterless ctor() override can forward it to the
 * external constructor.
 */
internal class JniMedicalCertificateScanner(val tessDataPath: String) : SelfDisposable() {
    override fun ctor() = ctor(tessDataPath)

    private external fun ctor(tessDataPath: String): ImplPtr

    override external fun dtor(nativeImplPtr: ImplPtr)

    /**
     * Width and height describe the NV21 buffer and must match its real size for the native side
     * to read it; NV21 holds 1.5 bytes per pixel, so a 640x480 frame is 460800 bytes.
     */
    private external fun scan(coreInstancePtr: ImplPtr,
                              nv21: ByteArray,
                              width: Int,
                              height: Int,
                              orientation: Int,
                              parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult

    fun scan(nv21: ByteArray,
             width: Int,
             height: Int,
             orientation: Int,
             parameters: MedicalCertificateScanningParameters) = runDisposing { scan(it, nv21, width, height, orientation, parameters) }

    /**
     * Same flow as scan, but for packed BGR pixels at three bytes per pixel, so a 640x480 frame
     * needs 921600 bytes.
     */
    private external fun scanFromBgr(coreInstancePtr: ImplPtr,
                                     bgr: ByteArray,
                                     width: Int,
                                     height: Int,
                                     orientation: Int,
                                     parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult

    fun scanFromBgr(bgr: ByteArray,
                    width: Int,
                    height: Int,
                    orientation: Int,
                    parameters: MedicalCertificateScanningParameters) = runDisposing { scanFromBgr(it, bgr, width, height, orientation, parameters) }

    private external fun scanFromJpeg(coreInstancePtr: ImplPtr,
                                      bgr: ByteArray,
                                      orientation: Int,
                                      parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult

    /**
     * The JPEG and Bitmap variants take no width or height, since the encoded JPEG and the Bitmap
     * each carry their own dimensions.
     */
    fun scanFromJpeg(image: ByteArray,
                     orientation: Int,
                     parameters: MedicalCertificateScanningParameters) = runDisposing { scanFromJpeg(it, image, orientation, parameters) }

    private external fun scanFromBitmap(coreInstancePtr: ImplPtr,
                                        image: Bitmap,
                                        orientation: Int,
                                        parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult

    fun scanFromBitmap(image: Bitmap,
                       orientation: Int,
                       parameters: MedicalCertificateScanningParameters) = runDisposing { scanFromBitmap(it, image, orientation, parameters) }

    /**
     * The area arrives as left, top, width and height rather than as a Rect; the wrapper below
     * derives width and height with Rect.width() and Rect.height(), so Rect(10, 20, 110, 70) is
     * sent as 10, 20, 100, 50.
     */
    private external fun scanInArea(coreInstancePtr: ImplPtr,
                                    nv21: ByteArray,
                                    width: Int,
                                    height: Int,
                                    orientation: Int,
                                    parameters: MedicalCertificateScanningParameters,
                                    areaLeft: Int,
                                    areaTop: Int,
                                    areaWidth: Int,
                                    areaHeight: Int): MedicalCertificateScanningResult

    // A missing area is passed to the native side as an all-zero rectangle
    fun scanInArea(nv21: ByteArray,
                   width: Int,
                   height: Int,
                   orientation: Int,
                   parameters: MedicalCertificateScanningParameters,
                   area: Rect?) = runDisposing { scanInArea(it, nv21, width, height, orientation, parameters, area?.left ?: 0, area?.top ?: 0, area?.width() ?: 0, area?.height() ?: 0) }
}
