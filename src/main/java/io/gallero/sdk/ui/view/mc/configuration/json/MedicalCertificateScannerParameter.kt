/*
 * One presence marker per optional property of the JSON scanner configuration. The iterator getter
 * emits these markers for the non-null properties, in this same order. A marker says only that a
 * property is set, not its value, so each new property needs a constant here and a matching entry
 * in the getter.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

internal enum class MedicalCertificateScannerParameter {
    Version, Screen, CameraModule, CameraOverlayColor, CancelButtonTitle, EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    RecognizePatientInfo,
    ReturnCroppedDocumentImage,
    ErrorDialogTitle, ErrorDialogAccentColor, ErrorDialogMessage, ErrorDialogOkButton,
    ErrorDialogOkButtonFilled, ErrorDialogOkButtonFilledTextColor, ShowFinderOverlay, UserGuidanceStrings,
    CameraPreviewMode, TouchToFocusEnabled
}
