package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Extension Function for the NULL Value check of parameters
 */
fun DocumentScannerJsonConfiguration.getIterator(): List<DocumentScannerParameter?> {
    // The list always has one slot per checked field, in a fixed order, with null standing for a
    // field that is absent; callers that need only the set parameters must filter the nulls
    // themselves. For example, a configuration with only version and flashEnabled set yields a
    // list whose first and twenty-second entries are non-null and all others null. The position of
    // each entry stays the same whatever is set, so reordering these lines changes what a caller
    // sees at a given index. A field added to the configuration is ignored here until a line and a
    // matching DocumentScannerParameter constant are added. Only presence is tested: a field set
    // to false, zero or an empty string still counts as present, since the check is against null
    // alone. The accessibility configuration is reported as a single parameter; its own fields are
    // listed separately by the accessibility getIterator.
    return listOf(
        if (version != null) DocumentScannerParameter.Version else null,
        if (screen != null) DocumentScannerParameter.Screen else null,
        if (acceptedAngleScore != null) DocumentScannerParameter.AcceptedAngleScore else null,
        if (acceptedSizeScore != null) DocumentScannerParameter.AcceptedSizeScore else null,
        if (acceptedBrightnessThreshold != null) DocumentScannerParameter.AcceptedBrightnessThreshold else null,
        if (autoSnappingButtonHidden != null) DocumentScannerParameter.AutoSnappingButtonHidden else null,
        if (autoSnappingButtonTitle != null) DocumentScannerParameter.AutoSnappingButtonTitle else null,
        if (autoSnappingEnabled != null) DocumentScannerParameter.AutoSnappingEnabled else null,
        if (autoSnappingSensitivity != null) DocumentScannerParameter.AutoSnappingSensitivity else null,
        if (bottomBarBackgroundColor != null) DocumentScannerParameter.BottomBarBackgroundColor else null,
        if (bottomBarButtonsColor != null) DocumentScannerParameter.BottomBarButtonsColor else null,
        if (cameraModule != null) DocumentScannerParameter.CameraModule else null,
        if (cameraBackgroundColor != null) DocumentScannerParameter.CameraBackgroundColor else null,
        if (cameraPreviewMode != null) DocumentScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) DocumentScannerParameter.TouchToFocusEnabled else null,
        if (cancelButtonTitle != null) DocumentScannerParameter.CancelButtonTitle else null,
        if (defaultPageFilter != null) DocumentScannerParameter.DefaultPageFilter else null,
        if (enableCameraButtonTitle != null) DocumentScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) DocumentScannerParameter.EnableCameraExplanationText else null,
        if (flashButtonHidden != null) DocumentScannerParameter.FlashButtonHidden else null,
        if (flashButtonTitle != null) DocumentScannerParameter.FlashButtonTitle else null,
        if (flashEnabled != null) DocumentScannerParameter.FlashEnabled else null,
        if (forceUserGuidance != null) DocumentScannerParameter.ForceUserGuidance else null,
        if (ignoreOrientationMismatch != null) DocumentScannerParameter.IgnoreOrientationMismatch else null,
        if (imageScale != null) DocumentScannerParameter.ImageScale else null,
        if (multiPageButtonHidden != null) DocumentScannerParameter.MultiPageButtonHidden else null,
        if (multiPageButtonTitle != null) DocumentScannerParameter.MultiPageButtonTitle else null,
        if (multiPageEnabled != null) DocumentScannerParameter.MultiPageEnabled else null,
        if (orientationLockMode != null) DocumentScannerParameter.OrientationLockMode else null,
        if (pageCounterButtonTitle != null) DocumentScannerParameter.PageCounterButtonTitle else null,
        if (photoQualityPrioritization != null) DocumentScannerParameter.PhotoQualityPrioritization else null,
        if (polygonBackgroundColor != null) DocumentScannerParameter.PolygonBackgroundColor else null,
        if (polygonBackgroundColorOK != null) DocumentScannerParameter.PolygonBackgroundColorOK else null,
        if (polygonColor != null) DocumentScannerParameter.PolygonColor else null,
        if (polygonColorOK != null) DocumentScannerParameter.PolygonColorOK else null,
        if (polygonLineWidth != null) DocumentScannerParameter.PolygonLineWidth else null,
        if (polygonCornerRadius != null) DocumentScannerParameter.PolygonCornerRadius else null,
        if (polygonAutoSnapProgressColor != null) DocumentScannerParameter.PolygonAutoSnapProgressColor else null,
        if (polygonAutoSnapProgressLineWidth != null) DocumentScannerParameter.PolygonAutoSnapProgressLineWidth else null,
        if (polygonAutoSnapProgressEnabled != null) DocumentScannerParameter.PolygonAutoSnapProgressEnabled else null,
        if (requiredAspectRatios != null) DocumentScannerParameter.RequiredAspectRatios else null,
        if (shutterButtonAutoInnerColor != null) DocumentScannerParameter.ShutterButtonAutoInnerColor else null,
        if (shutterButtonAutoOuterColor != null) DocumentScannerParameter.ShutterButtonAutoOuterColor else null,
        if (shutterButtonManualInnerColor != null) DocumentScannerParameter.ShutterButtonManualInnerColor else null,
        if (shutterButtonManualOuterColor != null) DocumentScannerParameter.ShutterButtonManualOuterColor else null,
        if (textHintBadAngles != null) DocumentScannerParameter.TextHintBadAngles else null,
        if (textHintBadAspectRatio != null) DocumentScannerParameter.TextHintBadAspectRatio else null,
        if (textHintNothingDetected != null) DocumentScannerParameter.TextHintNothingDetected else null,
        if (textHintOffCenter != null) DocumentScannerParameter.TextHintOffCenter else null,
        if (textHintOK != null) DocumentScannerParameter.TextHintOK else null,
        if (textHintTooDark != null) DocumentScannerParameter.TextHintTooDark else null,
        if (textHintTooNoisy != null) DocumentScannerParameter.TextHintTooNoisy else null,
        if (textHintTooSmall != null) DocumentScannerParameter.TextHintTooSmall else null,
        if (topBarBackgroundColor != null) DocumentScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) DocumentScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) DocumentScannerParameter.TopBarButtonsInactiveColor else null,
        if (userGuidanceBackgroundColor != null) DocumentScannerParameter.UserGuidanceBackgroundColor else null,
        if (userGuidanceTextColor != null) DocumentScannerParameter.UserGuidanceTextColor else null,
        if (userGuidanceFontSize != null) DocumentScannerParameter.UserGuidanceFontSize else null,
        if (documentImageSizeLimit != null) DocumentScannerParameter.DocumentImageSizeLimit else null,
        if (shutterButtonHidden != null) DocumentScannerParameter.ShutterButtonHidden else null,
        if (maxNumberOfPages != null) DocumentScannerParameter.MaxNumberOfPages else null,
        if (useButtonsAllCaps != null) DocumentScannerParameter.UseButtonsAllCaps else null,
        if (accessibilityConfiguration != null) DocumentScannerParameter.AccessibilityConfiguration else null,
    )
}

/**
 * Same contract as the scanner version: twelve slots in field order, null marking an unset label
 * or hint, and an empty string counting as set.
 */
fun JsonDocumentScannerAccessibilityConfiguration.getIterator(): List<DocumentScannerAccessibilityConfigurationParameter?> {
    return listOf(
        if (flashButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel else null,
        if (flashButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint else null,
        if (multiPageButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityLabel else null,
        if (multiPageButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityHint else null,
        if (autoSnappingButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityLabel else null,
        if (autoSnappingButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityHint else null,
        if (cancelButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel else null,
        if (cancelButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint else null,
        if (pageCounterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterButtonAccessibilityLabel else null,
        if (pageCounterAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterAccessibilityHint else null,
        if (shutterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel else null,
        if (shutterButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint else null
    )
}
