/*
 * Kotlin side of a native check scanner, following the same pattern as the barcode wrapper:
 * synchronized public methods run external scan functions through runDisposing with the native
 * pointer. The native instance is built by the ctor override from configuration. That
 * configuration is copied once at construction, and no method here sends later changes of it to
 * native code.
 */
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk.check.CheckScanningResult

internal class JniFennoNex(configuration: FennoNexConfiguration = FennoNexConfiguration())
    : SelfDisposable()
{
    /**
     * Cloned so that later changes to the caller's object do not reach this scanner; the
     * property's getter and setter themselves copy nothing.
     */
    var configuration = configuration.clone()

    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult {
        return runDisposing { scan(it, nv21, width, height, orientation) }
    }

    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult {
        return runDisposing { scanFromBitmap(it, image, orientation) }
    }

    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): CheckScanningResult {
        return runDisposing { scanFromJpeg(it, jpgImage, orientation) }
    }

    @Synchronized
    fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: android.graphics.Rect): CheckScanningResult {
        // The finder rectangle is split into its edges and size, which follow orientation in the
        // native argument order. For Rect(0, 100, 640, 300) the native call gets left 0, top 100
        // and an area of 640 by 200.
        return runDisposing { scanInArea(it, nv21, width, height, orientation, finderRect.left, finderRect.top, finderRect.width(), finderRect.height()) }
    }

    @Synchronized
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult {
        return runDisposing { scanFromBgr(it, bgr, width, height, orientation) }
    }

    external override fun dtor(nativeImplPtr: Long)
    external fun ctor(configuration: FennoNexConfiguration): Long
    private external fun scan(coreInstancePtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int) : CheckScanningResult
    private external fun scanFromBitmap(coreInstancePtr: Long, image : android.graphics.Bitmap, orientation : Int) : CheckScanningResult
    private external fun scanFromJpeg(coreInstancePtr: Long, jpgImage : ByteArray, orientation : Int) : CheckScanningResult
    private external fun scanFromBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult
    private external fun scanInArea(coreInstancePtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): CheckScanningResult

    override fun ctor() = ctor(configuration)
}
