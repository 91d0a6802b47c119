package io.gallero.sdk.textpattern

import android.graphics.Rect

/**
 * Does no scanning: settings are ignored and every scan yields null.
 */
internal class StubTextPatternScanner : TextPatternScanner {

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        // Always the default, since setConfiguration discards what it is given.
        return TextPatternScannerConfiguration.default()
    }

    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {
        // nop
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? {
        // Callers must treat null as "nothing recognised".
        return null
    }

    override fun cleanRecognitionQueue() {
        // nop
    }
}
