/*
 * Kotlin side of a native barcode scanner: each public scan method is synchronized on the instance
 * and runs its external counterpart inside runDisposing, which supplies the native instance
 * pointer as it. The native instance is created through the no-argument ctor override from the
 * current configuration. Later configuration assignments are pushed to native code through
 * setConfig. Inputs can be NV21, JPEG, Bitmap or RGBA data, and one NV21 variant limits the scan
 * to a rectangle.
 */
package io.gallero.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.core.SelfDisposable
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult

internal class JniBarcodeScanner(parameters: BarcodeScannerConfiguration = BarcodeScannerConfiguration.default())
    : SelfDisposable()
{

    // Callers always receive a copy, so the active configuration cannot be changed from outside.
    var configuration = parameters
    get() = field.clone()
    set(value) {
        field = value.clone()
        // Reading configuration here goes through the getter, so the native side receives another
        // copy rather than the stored field.
        runDisposing { setConfig(it, configuration) }
    }

    /**
     * Synchronization stops the scan methods on one instance from running native code at the same
     * time.
     */
    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult {
        return runDisposing {  scan(it, nv21, width, height, orientation)   }
    }

    @Synchronized
    fun scanFromJpeg(jpeg: ByteArray, orientation: Int): BarcodeScannerResult {
        return runDisposing {  scanFromJpeg(it, jpeg, orientation)  }
    }

    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap, orientation: Int): BarcodeScannerResult {
        return runDisposing {  scanFromBitmap(it, bitmap, orientation)  }
    }

    @Synchronized
    fun scanFromRgba(img: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult {
        return runDisposing {  scanFromRgba(it, img, width, height, orientation)    }
    }

    @Synchronized
    fun scanInArea(nv21: ByteArray, areaRect: Rect, width: Int, height: Int, orientation: Int): BarcodeScannerResult {
        return runDisposing {
            with(RectF(areaRect)) {
                // Inside with, width and height still name the frame parameters, while width() and
                // height() belong to the area. For Rect(10, 20, 110, 70) the native call gets left
                // 10, top 20 and an area of 100 by 50.
                scanInArea(it, nv21, width, height, left.toInt(), top.toInt(), width().toInt(), height().toInt(), orientation)
            }
        }
    }

    private external fun ctor(parameters: BarcodeScannerConfiguration): Long
    
    override external fun dtor(nativeImplPtr: Long)

    private external fun scan(
            nativeImplPtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
    ): BarcodeScannerResult

    private external fun scanFromJpeg(
            nativeImplPtr: Long,
            jpeg: ByteArray,
            orientation: Int
    ): BarcodeScannerResult

    private external fun scanFromBitmap(
            nativeImplPtr: Long,
            bitmap: Bitmap,
            orientation: Int
    ): BarcodeScannerResult

    private external fun scanFromRgba(
            nativeImplPtr: Long,
            img: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
    ): BarcodeScannerResult

    private external fun scanInArea(
            nativeImplPtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            left: Int,
            top: Int,
            areaWidth: Int,
            areaHeight: Int,
            orientation: Int
    ) : BarcodeScannerResult

    private external fun setConfig(
            nativeImplPtr: Long,
            parameters: BarcodeScannerConfiguration
    )

    override fun ctor() = ctor(configuration)
}
