/*
 * Names each optional MRZ scanner JSON setting that the configuration extension reports when the
 * matching property is non-null.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

/**
 * The entry order matches the order in which the parameter list is built.
 */
internal enum class MrzScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FinderAspectRatio,
    FlashEnabled,
    OrientationLockMode,
    SuccessBeepEnabled,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled
}
