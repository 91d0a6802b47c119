/*
 * Wraps a native VIN scanner behind SelfDisposable: the native object is built from the scanner's
 * own copy of the configuration, and scan passes a frame to jniScan with the native pointer that
 * runDisposing supplies.
 */
package io.gallero.vin

import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerResult

internal class JniVinScanner(
        configuration: VinScannerConfiguration
) : SelfDisposable() {

    // make a clone of original configuration
    var configuration = configuration.copy()

    /**
     * Passes the copied property, not the constructor argument, so later edits to the caller's
     * object do not reach the native scanner.
     */
    override fun ctor(): Long = ctor(configuration)

    external override fun dtor(nativeImplPtr: Long)

    external fun ctor(configuration: VinScannerConfiguration): Long

    fun scan(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int = 0,
            finderRect: Rect? = null
    ): VinScannerResult {
        return runDisposing {
            jniScan(it, nv21, width, height, orientation, finderRect)
        }
    }

    private external fun jniScan(
            nativePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            finderRect: Rect?
    ): VinScannerResult
}
