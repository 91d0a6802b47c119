/*
 * Lists the configurable settings of the check scanner, each tied to the string key under which
 * its value is named.
 */
package io.gallero.sdk.ui.view.check.configuration

/**
 * key holds the external name of each setting, and most keys match their constant in camel case.
 */
enum class FennoNexConfigurationParams(val key: String) {
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    // Check Scanner Capture Configuration
    CAPTURE_HIGH_RESOLUTION_IMAGE ("captureHighResolutionImage"),

    // Check Scanner Classification
    ACCEPTED_CHECK_STANDARDS("acceptedCheckStandards"),

    // Check Scanner Top bar properties
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

    // Check Scanner Camera Properties
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),

    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    /**
     * This key is "hintStringValues", not a camel case form of the constant name.
     */
    USER_GUIDANCE_STRING_VALUES("hintStringValues")
}
