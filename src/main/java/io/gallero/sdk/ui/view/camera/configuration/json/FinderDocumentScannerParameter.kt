package io.gallero.sdk.ui.view.camera.configuration.json

import androidx.annotation.Keep

@Keep
internal enum class FinderDocumentScannerParameter {

    // Version of this configuration.
    Version,

    // The camera UI screen type.
    Screen,

    /**
     * Constants are matched by name. Renaming one changes the key it stands for, and reordering
     * changes every ordinal.
     */
    AcceptedAngleScore,
    AcceptedSizeScore,
    AcceptedBrightnessThreshold,
    AutoSnappingEnabled,
    AutoSnappingSensitivity,
    CameraModule,

    /**
     * Background color of the camera preview.
     */
    CameraBackgroundColor,

    /**
     * Defines how the camera preview is presented on the screen.
     */
    CameraPreviewMode,

    /**
     * Enables touch-to-focus on the camera preview.
     */
    TouchToFocusEnabled,

    /**
     * The title of the cancel button.
     */
    CancelButtonTitle,

    /**
     * For this key the value is a filter type and converts with the toJson and toSdk mappings.
     */
    DefaultPageFilter,

    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FlashButtonHidden,
    FlashEnabled,
    ForceUserGuidance,

    /**
     * Enables the finder view.
     */
    FinderEnabled,

    /**
     * The colour of the viewfinder lines.
     */
    FinderLineColor,
    FinderLineWidth,
    CameraOverlayColor,


    /**
     * The aspectRatio for the viewfinder.
     */
    FinderAspectRatio,
    IgnoreOrientationMismatch,
    ImageScale,
    OrientationLockMode,
    PhotoQualityPrioritization,

    /**
     * A flag to switch the polygon.
     */
    PolygonEnabled,

    PolygonBackgroundColor,
    PolygonBackgroundColorOK,
    PolygonColor,
    PolygonColorOK,
    PolygonLineWidth,
    PolygonCornerRadius,
    AutoSnapProgressColor,
    AutoSnapProgressLineWidth,
    AutoSnapProgressEnabled,

    /**
     * Listed apart from the polygon and finder groups; the order carries no meaning beyond
     * ordinals.
     */
    LockDocumentAspectRatioToFinder,

    /**
     * Appearance of the shutter button:
     * Automatic mode, inner circle color.
     */
    ShutterButtonAutoInnerColor,

    /**
     * Appearance of the shutter button:
     * Automatic mode, outer circle color.
     */
    ShutterButtonAutoOuterColor,

    /**
     * Appearance of the shutter button:
     * Manual mode, inner circle color.
     */
    ShutterButtonManualInnerColor,

    /**
     * Appearance of the shutter button:
     * Manual mode, outer circle color.
     */
    ShutterButtonManualOuterColor,

    /**
     * User Guidance hint text.
     */
    TextHintBadAngles,

    /**
     * User Guidance hint text.
     */
    TextHintBadAspectRatio,

    /**
     * User Guidance hint text.
     */
    TextHintNothingDetected,

    /**
     * User Guidance hint text.
     */
    TextHintOffCenter,

    /**
     * User Guidance hint text.
     */
    TextHintOK,

    /**
     * User Guidance hint text.
     */
    TextHintTooDark,

    /**
     * User Guidance hint text.
     */
    TextHintTooNoisy,

    /**
     * User Guidance hint text.
     */
    TextHintTooSmall,

    /**
     * Background color of the top action bar.
     */
    TopBarBackgroundColor,

    /**
     * Color of the top action bar buttons including the text color.
     */
    TopBarButtonsActiveColor,

    /**
     * Color of the disabled top action bar buttons including the text color.
     */
    TopBarButtonsInactiveColor,

    /**
     * The background color of the user guidance overlay.
     */
    UserGuidanceBackgroundColor,

    /**
     * The text color of the user guidance overlay.
     */
    UserGuidanceTextColor,

    /**
     * The text font size of the user guidance overlay.
     */
    UserGuidanceFontSize,

    /**
     * The max image size (width or height) in pixels for the returned cropped image.
     */
    DocumentImageSizeLimit,

    /**
     * New keys go at the end so that existing ordinals do not move.
     */
    ShutterButtonHidden,
    UseButtonsAllCaps,
    AccessibilityConfiguration,
}
