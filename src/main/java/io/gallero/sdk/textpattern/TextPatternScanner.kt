package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Recognises text that matches the configured pattern on camera frames.
 */
interface TextPatternScanner {
    fun copyCurrentConfiguration(): TextPatternScannerConfiguration

    /** The configuration in use: reading gives a copy of it, writing applies the one written. */
    var configuration: TextPatternScannerConfiguration
        get() = copyCurrentConfiguration()
        set(value) {
            setConfiguration(value)
        }

    /** Recognises the text of one frame. */
    fun run(image: ImageRef): Result<TextPatternScannerResult>

    fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit>

    fun cleanRecognitionQueue()
}
