/*
 * Names each JsonTextDataScannerStep setting, one constant per field, in declaration order.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

internal enum class TextDataScannerStepParameter {
    GuidanceText,
    Pattern,
    ShouldMatchSubstring,
    PreferredZoom,
    AspectRatio,
    UnzoomedFinderHeight,
    AllowedSymbols,
    SignificantShakeDelay
}
