/*
 * Names each top-level cropping setting in the same order getIterator lists them, keeping only the
 * non-null ones.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

enum class CroppingParameter {
    Version,
    Screen,
    CancelButtonTitle,
    HintTitle,
    HintTitleColor,
    BackgroundColor,
    RotateButtonTitle,
    ResetButtonTitle,
    DetectButtonTitle,
    DoneButtonTitle,
    RotateButtonHidden,
    DetectResetButtonHidden,
    OrientationLockMode,
    PolygonColor,
    AnchorPointsColor,
    PolygonColorMagnetic,
    PolygonLineWidth,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    BottomBarBackgroundColor,
    BottomBarButtonsColor,
    UseButtonsAllCaps,
    SwapTopBottomButtons,
    /**
     * Stands for the nested accessibility object, whose own entries are
     * CroppingAccessibilityConfigurationParameter values.
     */
    AccessibilityConfiguration
}
