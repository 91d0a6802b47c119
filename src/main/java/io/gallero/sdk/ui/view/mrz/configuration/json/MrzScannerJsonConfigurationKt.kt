/*
 * Builds, for a JSON-based MRZ scanner configuration, the list of MrzScannerParameter entries
 * whose matching property is set, meaning non-null.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

/**
 * The entries come out in the same order as the checks below, which is also the enum's declaration
 * order, and unset properties are skipped. An all-null configuration therefore gives an empty
 * list, and a configuration with only version and flashEnabled set gives [Version, FlashEnabled].
 */
internal fun MrzScannerJsonConfiguration.getIterator(): List<MrzScannerParameter> {
    // listOfNotNull drops the null branch of each if, so each set property adds exactly one entry.
    // A new property or enum entry needs its own line here, or it is never reported.
    return listOfNotNull(
        if (version != null) MrzScannerParameter.Version else null,
        if (screen != null) MrzScannerParameter.Screen else null,
        if (cameraModule != null) MrzScannerParameter.CameraModule else null,
        if (cameraOverlayColor != null) MrzScannerParameter.CameraOverlayColor else null,
        if (cancelButtonTitle != null) MrzScannerParameter.CancelButtonTitle else null,
        if (enableCameraButtonTitle != null) MrzScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) MrzScannerParameter.EnableCameraExplanationText else null,
        if (finderLineColor != null) MrzScannerParameter.FinderLineColor else null,
        if (finderLineWidth != null) MrzScannerParameter.FinderLineWidth else null,
        if (finderTextHint != null) MrzScannerParameter.FinderTextHint else null,
        if (finderTextHintColor != null) MrzScannerParameter.FinderTextHintColor else null,
        if (finderAspectRatio != null) MrzScannerParameter.FinderAspectRatio else null,
        if (flashEnabled != null) MrzScannerParameter.FlashEnabled else null,
        if (orientationLockMode != null) MrzScannerParameter.OrientationLockMode else null,
        if (successBeepEnabled != null) MrzScannerParameter.SuccessBeepEnabled else null,
        if (topBarBackgroundColor != null) MrzScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) MrzScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) MrzScannerParameter.TopBarButtonsInactiveColor else null,
        if (useButtonsAllCaps != null) MrzScannerParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) MrzScannerParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) MrzScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) MrzScannerParameter.TouchToFocusEnabled else null,
    )
}
