package io.gallero.sdk.textpattern

import android.graphics.Rect

import io.gallero.textpattern.JniTextPatternScanner

internal class DefaultTextPatternScanner : TextPatternScanner {

    private var jniTextPatternScanner = JniTextPatternScanner()

    private var configuration : TextPatternScannerConfiguration = TextPatternScannerConfiguration.default()

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        // Returns a copy so callers can edit it without changing the active configuration;
        // setConfiguration must be called to apply changes.
        return configuration.copy()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {
        this.configuration = configuration
        // Both fields are set so copyCurrentConfiguration reflects what the native scanner is
        // actually using.
        jniTextPatternScanner.configuration = configuration
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? {
        return jniTextPatternScanner.scan(nv21, width, height, orientation, areaRect)
    }

    override fun cleanRecognitionQueue() {
        jniTextPatternScanner.cleanRecognitionQueue()
    }
}
