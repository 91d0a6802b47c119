/*
 * Names every JSON scanner configuration property that can be reported as set. The iterator
 * extension on VinScannerJsonConfiguration emits these constants for non-null properties, in this
 * declaration order. A constant added here appears in that list only once a matching null check is
 * written there.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

enum class VinScannerParameter {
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
    ExtractVINFromBarcode,
    MinimumNumberOfRequiredFramesWithEqualScanningResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    AspectRatio,
    GuidanceText,
    SignificantShakeDelay
}
