/*
 * Names each top-level scanner option that a parsed JSON configuration can carry. getIterator
 * emits these keys in this declaration order, skipping null properties, and RecognizerParameters
 * marks the nested recognizer settings.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

enum class HealthInsuranceCardScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    DetectionStatusFailedDetectionText,
    DetectionStatusFailedValidationText,
    DetectionStatusSuccessText,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    RecognizerParameters;
}
