/*
 * Names each configuration key the Text Pattern scanner recognises as a closed set of enum
 * constants, so callers pick keys from this fixed list instead of free-form strings.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

/**
 * Enumerates scanning configuration keys for Text Pattern (Arbitrary Text) scanner feature.
 */
internal enum class TextPatternScannerParameter {
    /**
     * Constant order sets each entry's ordinal and its compareTo result, so inserting or
     * reordering entries changes any value that relies on those ordinals.
     */
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    WordBoxHighlightColor,
    WordBoxHighlightEnabled,
    MinimumNumberOfRequiredFramesWithEqualScanningResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    TextDataScannerStep
}
