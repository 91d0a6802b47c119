/*
 * Wraps a native MRZ scanner that reads machine-readable zones from NV21 frames, BGR buffers, JPEG
 * data, Bitmaps or an already extracted MRZ string. Every public method forwards to a private
 * external twin, adding the native instance pointer that runDisposing passes to its lambda as it,
 * and returns the MrzScannerResult built natively. The native instance is created by ctor() from
 * the configuration property and released by dtor() as SelfDisposable overrides. Each image call
 * carries its own MrzScanningMode, while the configuration reaches the native side only through
 * ctor().
 */
package io.gallero.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.ImplPtr
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.mrz.MrzScanningMode

internal class JniMrzScanner(configuration: MrzScannerConfiguration) : SelfDisposable() {
    /**
     * Starts as configuration.clone() rather than the caller's object; since ctor() reads this
     * property, a value assigned here matters only to ctor() calls made after the assignment.
     */
    var configuration: MrzScannerConfiguration = configuration.clone()

    override fun ctor() = ctor(configuration)

    external fun ctor(configuration: MrzScannerConfiguration): ImplPtr

    override external fun dtor(nativeImplPtr: ImplPtr)

    /**
     * Parses MRZ text directly, with no image step, on the same native instance the image scans
     * use.
     */
    fun parseMrzString(mrzString: String) = runDisposing { parseStringNative(it, mrzString) }

    private external fun parseStringNative(nativeImplPtr: ImplPtr, mrzString: String): MrzScannerResult

    /**
     * Unlike the medical-certificate scanner, the area here is non-null and required; Rect(10, 20,
     * 110, 70) is sent as left 10, top 20, width 100, height 50.
     */
    fun scanInArea(nv21: ByteArray?,
                   width: Int,
                   height: Int,
                   orientation: Int,
                   areaRect: Rect,
                   mode: MrzScanningMode) = runDisposing { scanInArea(it, nv21, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), mode) }

    private external fun scanInArea(nativeImplPtr: ImplPtr,
                                    nv21: ByteArray?,
                                    width: Int,
                                    height: Int,
                                    orientation: Int,
                                    areaLeft: Int,
                                    areaTop: Int,
                                    areaWidth: Int,
                                    areaHeight: Int,
                                    mode: MrzScanningMode): MrzScannerResult

    /**
     * Full-frame NV21 scan; the nullable array is passed through unchecked, so what happens on
     * null is decided by the native code.
     */
    fun scan(nv21: ByteArray?,
             width: Int,
             height: Int,
             orientation: Int,
             mode: MrzScanningMode) = runDisposing { scan(it, nv21, width, height, orientation, mode) }

    private external fun scan(nativeImplPtr: ImplPtr,
                              nv21: ByteArray?,
                              width: Int,
                              height: Int,
                              orientation: Int,
                              mode: MrzScanningMode): MrzScannerResult

    /**
     * The JPEG paths here take width and height alongside the encoded bytes, unlike the
     * medical-certificate JPEG path, and forward them unchanged.
     */
    fun scanFromJpegInArea(jpeg: ByteArray?,
                           width: Int,
                           height: Int,
                           orientation: Int,
                           areaRect: Rect,
                           mode: MrzScanningMode) = runDisposing { scanFromJpegInArea(it, jpeg, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), mode) }

    private external fun scanFromJpegInArea(nativeImplPtr: ImplPtr,
                                            jpeg: ByteArray?,
                                            width: Int,
                                            height: Int,
                                            orientation: Int,
                                            areaLeft: Int,
                                            areaTop: Int,
                                            areaWidth: Int,
                                            areaHeight: Int,
                                            mode: MrzScanningMode): MrzScannerResult

    fun scanFromJpeg(jpeg: ByteArray?,
                     width: Int,
                     height: Int,
                     orientation: Int,
                     mode: MrzScanningMode) = runDisposing { scanFromJpeg(it, jpeg, width, height, orientation, mode) }

    private external fun scanFromJpeg(nativeImplPtr: ImplPtr,
                                      jpeg: ByteArray?,
                                      width: Int,
                                      height: Int,
                                      orientation: Int,
                                      mode: MrzScanningMode): MrzScannerResult

    /**
     * BGR buffers hold three bytes per pixel, so width and height must describe the same frame as
     * the array; 640x480 needs 921600 bytes.
     */
    fun scanFromBgr(bgr: ByteArray?,
                    width: Int,
                    height: Int,
                    orientation: Int,
                    mode: MrzScanningMode) = runDisposing { scanFromBgr(it, bgr, width, height, orientation, mode) }

    private external fun scanFromBgr(nativeImplPtr: ImplPtr,
                                     bgr: ByteArray?,
                                     width: Int,
                                     height: Int,
                                     orientation: Int,
                                     mode: MrzScanningMode): MrzScannerResult

    /**
     * A Bitmap carries its own size, so only orientation and mode accompany it.
     */
    fun scanFromBitmap(bitmap: Bitmap?,
                       orientation: Int,
                       mode: MrzScanningMode) = runDisposing { scanFromBitmap(it, bitmap, orientation, mode) }

    private external fun scanFromBitmap(nativeImplPtr: ImplPtr,
                                        bitmap: Bitmap?,
                                        orientation: Int,
                                        mode: MrzScanningMode): MrzScannerResult
}
