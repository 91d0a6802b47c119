/*
 * Enumerates the JSON configuration settings as bare constants with no values attached. Consumers
 * of getIterator's list must read each value from the configuration itself. Each constant must
 * keep a matching entry in getIterator, or it is never produced.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * One entry per optional field of FennoNexJsonConfiguration; getIterator emits them in this
 * order.
 */
internal enum class FennoNexParameter {
    Version,
    Screen,
    AcceptedCheckStandards,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    CaptureHighResolutionImage,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderAspectRatio,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    UserGuidanceStringValues,
    UseButtonsAllCaps,
    CameraPreviewMode,
    TouchToFocusEnabled
}
