/*
 * Wraps a native credit card scanner whose handle is managed by SelfDisposable, with runDisposing
 * passing that handle as `it` to each external call. Every public scan method first forces a
 * processing mode: live for NV21 frames, single-shot for BGR, Bitmap and JPEG input. Switching
 * modes rewrites the configuration, and the setter pushes it to the native side before the scan
 * runs. Scans and clearResult are synchronized on the instance, so a mode switch and its scan are
 * not interleaved with another synchronized call.
 */
package io.gallero.creditcard

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningResult

class JniCreditCardScanner(
    config: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default()
) : SelfDisposable() {

    /**
     * The getter hands out a clone, so editing the returned object changes nothing; changes must
     * be assigned back through the setter.
     */
    var configuration: CreditCardScannerConfiguration = config
        get() {
            return field.clone()
        }
        set(value) {
            field = value.clone()
            // `configuration` here goes through the getter, so the native side receives a further
            // clone of the stored value.
            runDisposing { setConfig(it, configuration) }
        }

    fun setScanningMode(requestedMode: ProcessingMode) {
        // Comparing first skips the native setConfig call when the mode already matches, so
        // repeated live scans push the configuration only once.
        if (configuration.processingMode != requestedMode) {
            configuration = configuration.copy(processingMode = requestedMode)
        }
    }

    fun setSingleShotMode() = setScanningMode(ProcessingMode.SINGLE_SHOT)

    fun setLiveMode() = setScanningMode(ProcessingMode.LIVE)

    @Synchronized
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): CreditCardScanningResult {
        setLiveMode()
        return runDisposing {
            // The Rect is passed as origin plus size, so Rect(10, 20, 110, 70) becomes left 10,
            // top 20, width 100, height 50.
            scanInArea(it, nv21, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height())
        }
    }

    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult {
        setLiveMode()
        return runDisposing {
            scan(it, nv21, width, height, orientation)
        }
    }

    @Synchronized
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult {
        setSingleShotMode()
        return runDisposing {
            scanFromBgr(it, bgr, width, height, orientation)
        }
    }

    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult {
        setSingleShotMode()
        return runDisposing {
            scanFromBitmap(it, image, orientation)
        }
    }

    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): CreditCardScanningResult {
        setSingleShotMode()
        return runDisposing {
            scanFromJpeg(it, jpgImage, orientation)
        }
    }

    @Synchronized
    public fun clearResult() = runDisposing { clearResult(it) }

    // region native methods
    public override fun ctor(): Long = ctor(configuration)

    /**
     * Builds the native instance from the configuration it receives and returns its handle as a
     * Long.
     */
    private external fun ctor(config: CreditCardScannerConfiguration): Long

    public override external fun dtor(nativeImplPtr: Long)

    private external fun setConfig(nativePtr: Long, config: CreditCardScannerConfiguration)

    private external fun scanInArea(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): CreditCardScanningResult

    private external fun scan(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult

    private external fun scanFromBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult

    private external fun scanFromBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): CreditCardScanningResult

    private external fun scanFromJpeg(coreInstancePtr: Long, bgr: ByteArray, orientation: Int): CreditCardScanningResult

    private external fun clearResult(coreInstancePtr: Long)

    // endregion
}
