package io.gallero.sdk.ui.view.textpattern.configuration

import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration

/** Configuration of the text pattern screen: the JSON schema part and the Android-only part. */
class TextPatternScannerConfiguration(
    val config: TextPatternScannerJsonConfiguration = TextPatternScannerJsonConfiguration(),
    val nativeConfig: TextPatternScannerNativeConfiguration = TextPatternScannerNativeConfiguration()
)
