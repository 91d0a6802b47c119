package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Lists which parameters are present: each non-null field adds its enum entry, and the value
 * itself is not carried, so the caller must read it from the configuration. A configuration with
 * every field null gives an empty list. The output follows this listing, not enum order. A field
 * left out here is never reported even when set. Several entries used here, such as FinderEnabled,
 * PolygonEnabled and LockDocumentAspectRatioToFinder, belong to FinderDocumentScannerParameter,
 * which is a separate type from DocumentScannerParameter, so the two sets of names need not match.
 * For example, a configuration with only screen and flashEnabled set returns [Screen,
 * FlashEnabled].
 */
fun FinderDocumentScannerJsonConfiguration.getIterator(): List<FinderDocumentScannerParameter> =
    listOfNotNull(
        version?.let { FinderDocumentScannerParameter.Version },
        screen?.let { FinderDocumentScannerParameter.Screen },
        acceptedAngleScore?.let { FinderDocumentScannerParameter.AcceptedAngleScore },
        acceptedSizeScore?.let { FinderDocumentScannerParameter.AcceptedSizeScore },
        acceptedBrightnessThreshold?.let { FinderDocumentScannerParameter.AcceptedBrightnessThreshold },
        autoSnappingEnabled?.let { FinderDocumentScannerParameter.AutoSnappingEnabled },
        autoSnappingSensitivity?.let { FinderDocumentScannerParameter.AutoSnappingSensitivity },
        cameraModule?.let { FinderDocumentScannerParameter.CameraModule },
        cameraBackgroundColor?.let { FinderDocumentScannerParameter.CameraBackgroundColor },
        cameraPreviewMode?.let { FinderDocumentScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { FinderDocumentScannerParameter.TouchToFocusEnabled },
        cancelButtonTitle?.let { FinderDocumentScannerParameter.CancelButtonTitle },
        defaultPageFilter?.let { FinderDocumentScannerParameter.DefaultPageFilter },
        enableCameraButtonTitle?.let { FinderDocumentScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { FinderDocumentScannerParameter.EnableCameraExplanationText },
        flashButtonHidden?.let { FinderDocumentScannerParameter.FlashButtonHidden },
        flashEnabled?.let { FinderDocumentScannerParameter.FlashEnabled },
        forceUserGuidance?.let { FinderDocumentScannerParameter.ForceUserGuidance },
        finderEnabled?.let { FinderDocumentScannerParameter.FinderEnabled },
        finderLineColor?.let { FinderDocumentScannerParameter.FinderLineColor },
        finderLineWidth?.let { FinderDocumentScannerParameter.FinderLineWidth },
        cameraOverlayColor?.let { FinderDocumentScannerParameter.CameraOverlayColor },
        finderAspectRatio?.let { FinderDocumentScannerParameter.FinderAspectRatio},
        ignoreOrientationMismatch?.let { FinderDocumentScannerParameter.IgnoreOrientationMismatch },
        imageScale?.let { FinderDocumentScannerParameter.ImageScale },
        orientationLockMode?.let { FinderDocumentScannerParameter.OrientationLockMode },
        photoQualityPrioritization?.let { FinderDocumentScannerParameter.PhotoQualityPrioritization },
        polygonEnabled?.let { FinderDocumentScannerParameter.PolygonEnabled },
        polygonBackgroundColor?.let { FinderDocumentScannerParameter.PolygonBackgroundColor },
        polygonBackgroundColorOK?.let { FinderDocumentScannerParameter.PolygonBackgroundColorOK },
        polygonColor?.let { FinderDocumentScannerParameter.PolygonColor },
        polygonColorOK?.let { FinderDocumentScannerParameter.PolygonColorOK },
        polygonLineWidth?.let { FinderDocumentScannerParameter.PolygonLineWidth },
        polygonCornerRadius?.let { FinderDocumentScannerParameter.PolygonCornerRadius },
        autoSnapProgressColor?.let { FinderDocumentScannerParameter.AutoSnapProgressColor },
        autoSnapProgressLineWidth?.let { FinderDocumentScannerParameter.AutoSnapProgressLineWidth },
        autoSnapProgressEnabled?.let { FinderDocumentScannerParameter.AutoSnapProgressEnabled },
        lockDocumentAspectRatioToFinder?.let { FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder },
        shutterButtonAutoInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoInnerColor },
        shutterButtonAutoOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoOuterColor },
        shutterButtonManualInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonManualInnerColor },
        shutterButtonManualOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonManualOuterColor },
        textHintBadAngles?.let { FinderDocumentScannerParameter.TextHintBadAngles },
        textHintBadAspectRatio?.let { FinderDocumentScannerParameter.TextHintBadAspectRatio },
        textHintNothingDetected?.let { FinderDocumentScannerParameter.TextHintNothingDetected },
        textHintOffCenter?.let { FinderDocumentScannerParameter.TextHintOffCenter },
        textHintOK?.let { FinderDocumentScannerParameter.TextHintOK },
        textHintTooDark?.let { FinderDocumentScannerParameter.TextHintTooDark },
        textHintTooNoisy?.let { FinderDocumentScannerParameter.TextHintTooNoisy },
        textHintTooSmall?.let { FinderDocumentScannerParameter.TextHintTooSmall },
        topBarBackgroundColor?.let { FinderDocumentScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsInactiveColor },
        userGuidanceBackgroundColor?.let { FinderDocumentScannerParameter.UserGuidanceBackgroundColor },
        userGuidanceTextColor?.let { FinderDocumentScannerParameter.UserGuidanceTextColor },
        userGuidanceFontSize?.let { FinderDocumentScannerParameter.UserGuidanceFontSize },
        documentImageSizeLimit?.let { FinderDocumentScannerParameter.DocumentImageSizeLimit },
        shutterButtonHidden?.let { FinderDocumentScannerParameter.ShutterButtonHidden },
        useButtonsAllCaps?.let { FinderDocumentScannerParameter.UseButtonsAllCaps },
        accessibilityConfiguration?.let { FinderDocumentScannerParameter.AccessibilityConfiguration }
    )

/**
 * Same presence scan for the accessibility texts: each non-null label or hint adds its key, and
 * null ones are skipped. If none are set the list is empty.
 */
fun JsonFinderDocumentScannerAccessibilityConfiguration.getIterator(): List<FinderDocumentScannerAccessibilityConfigurationParameter> {
    return listOfNotNull(
        flashButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel },
        flashButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint },
        cancelButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
        cancelButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
        shutterButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel },
        shutterButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint }
    )
}
