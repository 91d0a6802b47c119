package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Recognises text that matches the configured pattern on camera frames.
 */
interface TextPatternScanner {
    fun copyCurrentConfiguration(): TextPatternScannerConfiguration

    /** Recognises the text of one frame. */
    fun run(image: ImageRef): Result<TextPatternScannerResult>

    fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit>

    fun cleanRecognitionQueue()
}
