/*
 * Wraps a native text-pattern scanner behind SelfDisposable: the ctor override creates the native
 * object, configureNative passes the stored configuration to it, and each public call hands a
 * lambda to runDisposing, which supplies the native pointer as `it`.
 */
package io.gallero.textpattern

import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult

internal class JniTextPatternScanner : SelfDisposable() {

    /**
     * Kotlin-side settings read by configureNative; setConfiguration replaces them with a deep
     * copy.
     */
    var configuration = TextPatternScannerConfiguration()

    override fun ctor(): Long = nativeCtor()

    external override fun dtor(nativeImplPtr: Long)

    override fun configureNative(implPtr: Long) = jniSetConfiguration(implPtr, configuration)

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the configuration
     * property, so Java callers see this method as applyConfiguration.
     */
    @JvmName("applyConfiguration")
    fun setConfiguration(config: TextPatternScannerConfiguration) {
        this.configuration = config.deepCopy()
        runDisposing {
            jniSetConfiguration(it, config)
        }
    }

    fun cleanRecognitionQueue() {
        runDisposing {
            jniCleanRecognitionQueue(it)
        }
    }

    fun scan(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int = 0,
            finderRect: Rect? = null
    ): TextPatternScannerResult {
        return runDisposing {
            jniScan(it, nv21, width, height, orientation, finderRect)
        }
    }

    private external fun nativeCtor(): Long

    private external fun jniSetConfiguration(scannerPtr: Long, config: TextPatternScannerConfiguration)

    private external fun jniScan(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): TextPatternScannerResult

    private external fun jniCleanRecognitionQueue(nativePtr: Long)

}
