package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.CameraImageUtils

import io.gallero.textpattern.JniTextPatternScanner

internal class DefaultTextPatternScanner : TextPatternScanner {

    private var jniTextPatternScanner = JniTextPatternScanner()

    private var configuration : TextPatternScannerConfiguration = TextPatternScannerConfiguration()

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        // Returns a copy so callers can edit it without changing the active configuration;
        // setConfiguration must be called to apply changes.
        return configuration.copy()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit> {
        this.configuration = configuration
        // Both fields are set so copyCurrentConfiguration reflects what the native scanner is
        // actually using.
        jniTextPatternScanner.configuration = configuration
        return Result.Success.UNIT
    }

    /**
     * The native scanner reads NV21 frames: the image is handed on as one (its even-sized top-left area).
     */
    override fun run(image: ImageRef): Result<TextPatternScannerResult> =
        image.toBitmap().mapSuccess { bitmap ->
            val width = bitmap.width / 2 * 2
            val height = bitmap.height / 2 * 2
            jniTextPatternScanner.scan(CameraImageUtils.bitmapToNv21(bitmap, width, height), width, height)
        }

    override fun cleanRecognitionQueue() {
        jniTextPatternScanner.cleanRecognitionQueue()
    }
}
