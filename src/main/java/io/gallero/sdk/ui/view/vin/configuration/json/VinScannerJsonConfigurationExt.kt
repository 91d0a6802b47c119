/*
 * Builds, for a VinScannerJsonConfiguration, the list of parameters that actually hold a value.
 * Each nullable property is checked once, and when it is non-null its matching VinScannerParameter
 * constant is added. listOfNotNull then drops the nulls. The @file:JvmName gives Java callers the
 * class name VinScannerJsonConfigurationKt. The property is internal, so only this module can read
 * it.
 */
@file:JvmName("VinScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * The getter has no backing field, so the list is rebuilt from the current values on every read.
 * It lists 26 checks, one per VinScannerParameter constant and in the same order, so results
 * follow enum order. For example, setting only version and flashEnabled gives [Version,
 * FlashEnabled], and setting nothing gives an empty list. A constant with no check here is never
 * reported.
 */
internal val VinScannerJsonConfiguration.iterator: List<VinScannerParameter>
    get() = listOfNotNull(
        if (version == null) null else VinScannerParameter.Version,
        if (screen == null) null else VinScannerParameter.Screen,
        if (cameraModule == null) null else VinScannerParameter.CameraModule,
        if (cameraOverlayColor == null) null else VinScannerParameter.CameraOverlayColor,
        if (cancelButtonTitle == null) null else VinScannerParameter.CancelButtonTitle,
        if (enableCameraButtonTitle == null) null else VinScannerParameter.EnableCameraButtonTitle,
        if (enableCameraExplanationText == null) null else VinScannerParameter.EnableCameraExplanationText,
        if (finderLineColor == null) null else VinScannerParameter.FinderLineColor,
        if (finderLineWidth == null) null else VinScannerParameter.FinderLineWidth,
        if (finderTextHintColor == null) null else VinScannerParameter.FinderTextHintColor,
        if (flashEnabled == null) null else VinScannerParameter.FlashEnabled,
        if (orientationLockMode == null) null else VinScannerParameter.OrientationLockMode,
        if (topBarBackgroundColor == null) null else VinScannerParameter.TopBarBackgroundColor,
        if (topBarButtonsActiveColor == null) null else VinScannerParameter.TopBarButtonsActiveColor,
        if (topBarButtonsInactiveColor == null) null else VinScannerParameter.TopBarButtonsInactiveColor,
        if (extractVINFromBarcode == null) null else VinScannerParameter.ExtractVINFromBarcode,
        if (minimumNumberOfRequiredFramesWithEqualScanningResult == null) null else VinScannerParameter.MinimumNumberOfRequiredFramesWithEqualScanningResult,
        if (maximumNumberOfAccumulatedFrames == null) null else VinScannerParameter.MaximumNumberOfAccumulatedFrames,
        if (ocrResolutionLimit == null) null else VinScannerParameter.OcrResolutionLimit,
        if (useButtonsAllCaps == null) null else VinScannerParameter.UseButtonsAllCaps,
        if (replaceCancelButtonWithIcon == null) null else VinScannerParameter.ReplaceCancelButtonWithIcon,
        if (cameraPreviewMode == null) null else VinScannerParameter.CameraPreviewMode,
        if (touchToFocusEnabled == null) null else VinScannerParameter.TouchToFocusEnabled,
        if (aspectRatio == null) null else VinScannerParameter.AspectRatio,
        if (guidanceText == null) null else VinScannerParameter.GuidanceText,
        if (significantShakeDelay == null) null else VinScannerParameter.SignificantShakeDelay,
    )
