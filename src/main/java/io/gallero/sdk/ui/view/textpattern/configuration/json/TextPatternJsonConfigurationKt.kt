/*
 * Turns scanner configuration objects into ordered lists of parameter names, one per set value, so
 * callers can walk only the settings that are present. Each function passes one candidate per
 * property to listOfNotNull, so a null property drops out and the list keeps the order of the
 * arguments.
 */
@file:JvmName("TextPatternJsonConfigurationKt")

package io.gallero.sdk.ui.view.textpattern.configuration.json

/**
 * Each non-null property adds its TextPatternScannerParameter. For example, with only version and
 * flashEnabled set, the result is [Version, FlashEnabled]. The value itself is not carried, only
 * the fact that the setting exists.
 */
internal fun TextPatternScannerJsonConfiguration.getIterator(): List<TextPatternScannerParameter> {
    return listOfNotNull(
        version?.let { TextPatternScannerParameter.Version },
        screen?.let { TextPatternScannerParameter.Screen },
        cameraModule?.let { TextPatternScannerParameter.CameraModule },
        cameraOverlayColor?.let { TextPatternScannerParameter.CameraOverlayColor },
        cancelButtonTitle?.let { TextPatternScannerParameter.CancelButtonTitle },
        enableCameraButtonTitle?.let { TextPatternScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { TextPatternScannerParameter.EnableCameraExplanationText },
        finderLineColor?.let { TextPatternScannerParameter.FinderLineColor },
        finderLineWidth?.let { TextPatternScannerParameter.FinderLineWidth },
        finderTextHintColor?.let { TextPatternScannerParameter.FinderTextHintColor },
        flashEnabled?.let { TextPatternScannerParameter.FlashEnabled },
        orientationLockMode?.let { TextPatternScannerParameter.OrientationLockMode },
        topBarBackgroundColor?.let { TextPatternScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { TextPatternScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { TextPatternScannerParameter.TopBarButtonsInactiveColor },
        wordBoxHighlightColor?.let { TextPatternScannerParameter.WordBoxHighlightColor },
        wordBoxHighlightEnabled?.let { TextPatternScannerParameter.WordBoxHighlightEnabled },
        minimumNumberOfRequiredFramesWithEqualScanningResult?.let { TextPatternScannerParameter.MinimumNumberOfRequiredFramesWithEqualScanningResult },
        maximumNumberOfAccumulatedFrames?.let { TextPatternScannerParameter.MaximumNumberOfAccumulatedFrames },
        ocrResolutionLimit?.let { TextPatternScannerParameter.OcrResolutionLimit },
        useButtonsAllCaps?.let { TextPatternScannerParameter.UseButtonsAllCaps },
        replaceCancelButtonWithIcon?.let { TextPatternScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { TextPatternScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { TextPatternScannerParameter.TouchToFocusEnabled },
        textDataScannerStep?.let { TextPatternScannerParameter.TextDataScannerStep }
    )
}

/**
 * guidanceText, preferredZoom and aspectRatio are non-nullable, so their constants always appear.
 * The list therefore has between three and eight entries, and a step with every optional field
 * null yields [GuidanceText, PreferredZoom, AspectRatio].
 */
internal fun JsonTextDataScannerStep.getIterator(): List<TextDataScannerStepParameter> {
    return listOfNotNull(
        guidanceText?.let { TextDataScannerStepParameter.GuidanceText },
        pattern?.let { TextDataScannerStepParameter.Pattern },
        shouldMatchSubstring?.let { TextDataScannerStepParameter.ShouldMatchSubstring },
        preferredZoom.let { TextDataScannerStepParameter.PreferredZoom },
        aspectRatio?.let { TextDataScannerStepParameter.AspectRatio },
        unzoomedFinderHeight?.let { TextDataScannerStepParameter.UnzoomedFinderHeight },
        allowedSymbols?.let { TextDataScannerStepParameter.AllowedSymbols },
        significantShakeDelay?.let { TextDataScannerStepParameter.SignificantShakeDelay },
    )
}
