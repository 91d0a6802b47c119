/*
 * Runs a native document quality analyzer on NV21, BGR, Bitmap or JPEG input. Each public method
 * calls its external counterpart inside runDisposing, passing along the native pointer that
 * runDisposing supplies. A cloned configuration is kept in Kotlin, so getConfig can return it and
 * configureNative can reapply it to a native instance.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerResult

class JniDocumentQualityAnalyzer : SelfDisposable() {
    /**
     * Kotlin-side copy of the settings, starting from the default configuration until setConfig
     * replaces it.
     */
    private var config = DocumentQualityAnalyzerConfiguration.default()

    fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult = runDisposing {
        analyzeOnNv21(it, nv21, width, height, orientation)
    }

    fun analyzeOnBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult = runDisposing {
        analyzeOnBgr(it, bgr, width, height, orientation)
    }

    fun analyzeOnBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult = runDisposing {
        analyzeOnBitmap(it, bitmap, orientation)
    }

    fun analyzeOnJpeg(jpeg: ByteArray, orientation: Int): DocumentQualityAnalyzerResult = runDisposing {
        analyzeOnJpeg(it, jpeg, orientation)
    }

    fun setConfig(value: DocumentQualityAnalyzerConfiguration) {
        // Stores a clone so later changes to the caller's object do not alter the kept copy, while
        // the native call receives the caller's value.
        this@JniDocumentQualityAnalyzer.config = value.clone()
        runDisposing {
            setConfig(it, value)
        }
    }

    fun getConfig(): DocumentQualityAnalyzerConfiguration = runDisposing {
        // Returns a clone so callers cannot change the stored configuration in place.
        this@JniDocumentQualityAnalyzer.config.clone()
    }

    private external fun setConfig(coreInstancePtr: Long, config: DocumentQualityAnalyzerConfiguration)

    private external fun analyzeOnNv21(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult

    private external fun analyzeOnBgr(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult

    private external fun analyzeOnBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult

    private external fun analyzeOnJpeg(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): DocumentQualityAnalyzerResult

    override fun ctor() = ctorNative()

    /**
     * Reapplies the kept configuration to the given native pointer.
     */
    override fun configureNative(nativeImplPtr: Long) {
        setConfig(nativeImplPtr, getConfig())
    }

    private external fun ctorNative(): Long

    override external fun dtor(coreInstancePtr: Long)
}
