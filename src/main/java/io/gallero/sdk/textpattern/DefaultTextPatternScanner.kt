/*
 * Scans an image for a text pattern: the image becomes a bitmap, is trimmed to even size, encoded
 * as NV21 and scanned natively, then optionally cleaned and validated. setConfiguration stores
 * each configuration both here, for its validator and for copies, and in the native scanner.
 */
package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.CameraImageUtils

import io.gallero.textpattern.JniTextPatternScanner

internal class DefaultTextPatternScanner : TextPatternScanner {

    private var jniTextPatternScanner = JniTextPatternScanner()

    /**
     * Starts as a default configuration that is not handed to the native scanner until
     * setConfiguration runs.
     */
    private var currentConfiguration : TextPatternScannerConfiguration = TextPatternScannerConfiguration()

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        return currentConfiguration.copy()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit> {
        currentConfiguration = configuration
        jniTextPatternScanner.configuration = configuration
        return Result.Success.UNIT
    }

    /**
     * The native scanner reads NV21 frames: the image is handed on as one (its even-sized top-left area).
     * The configuration's validator, if any, gives the reported text and its validation.
     */
    override fun run(image: ImageRef): Result<TextPatternScannerResult> =
        image.toBitmap().mapSuccess { bitmap ->
            val width = bitmap.width / 2 * 2
            // Height is rounded down like width, so a 641x481 bitmap is scanned as 640x480.
            val height = bitmap.height / 2 * 2
            val result = jniTextPatternScanner.scan(CameraImageUtils.bitmapToNv21(bitmap, width, height), width, height)
            // Validation runs on the cleaned text rather than the raw text; without a validator
            // the native result is returned unchanged.
            currentConfiguration.validator?.let { validator ->
                val text = validator.clean(result.rawText)
                result.copy(rawText = text, validationSuccessful = validator.validate(text))
            } ?: result
        }

    override fun cleanRecognitionQueue() {
        jniTextPatternScanner.cleanRecognitionQueue()
    }
}
