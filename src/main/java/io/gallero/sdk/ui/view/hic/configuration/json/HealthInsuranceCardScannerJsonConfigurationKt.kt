/*
 * Turns the nullable properties of parsed JSON configuration objects into lists of enum keys, one
 * key per property that is set. Each function checks its properties in a fixed sequence and
 * collects only the non-null ones, so callers can walk just the values that were supplied instead
 * of testing every field. The scanner-level list can include RecognizerParameters, whose nested
 * object gets its own key list from the second function.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * Keys come out in the order HealthInsuranceCardScannerParameter declares them, minus the absent
 * ones, and a configuration with every property null yields an empty list. For example, with only
 * version and flashEnabled set, the result is [Version, FlashEnabled].
 */
internal fun HealthInsuranceCardScannerJsonConfiguration.getIterator(): List<HealthInsuranceCardScannerParameter> {
    // listOfNotNull drops each null branch, so a present property contributes exactly one key and
    // no key can appear twice.
    return listOfNotNull(
        if (version != null) HealthInsuranceCardScannerParameter.Version else null,
        if (screen != null) HealthInsuranceCardScannerParameter.Screen else null,
        if (cameraModule != null) HealthInsuranceCardScannerParameter.CameraModule else null,
        if (cameraOverlayColor != null) HealthInsuranceCardScannerParameter.CameraOverlayColor else null,
        if (cancelButtonTitle != null) HealthInsuranceCardScannerParameter.CancelButtonTitle else null,
        if (detectionStatusFailedDetectionText != null) HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText else null,
        if (detectionStatusFailedValidationText != null) HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText else null,
        if (detectionStatusSuccessText != null) HealthInsuranceCardScannerParameter.DetectionStatusSuccessText else null,
        if (enableCameraButtonTitle != null) HealthInsuranceCardScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) HealthInsuranceCardScannerParameter.EnableCameraExplanationText else null,
        if (finderLineColor != null) HealthInsuranceCardScannerParameter.FinderLineColor else null,
        if (finderLineWidth != null) HealthInsuranceCardScannerParameter.FinderLineWidth else null,
        if (finderTextHint != null) HealthInsuranceCardScannerParameter.FinderTextHint else null,
        if (finderTextHintColor != null) HealthInsuranceCardScannerParameter.FinderTextHintColor else null,
        if (flashEnabled != null) HealthInsuranceCardScannerParameter.FlashEnabled else null,
        if (orientationLockMode != null) HealthInsuranceCardScannerParameter.OrientationLockMode else null,
        if (topBarBackgroundColor != null) HealthInsuranceCardScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor else null,
        if (useButtonsAllCaps != null) HealthInsuranceCardScannerParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) HealthInsuranceCardScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) HealthInsuranceCardScannerParameter.TouchToFocusEnabled else null,
        if (recognizerParameters != null) HealthInsuranceCardScannerParameter.RecognizerParameters else null,
    )
}

/**
 * Uses the same pattern for the nested recognizer parameters, following the declaration order of
 * HealthInsuranceCardRecognizerParametersParameter; minBirthYear and maxBirthYear set with all
 * else null gives [MinBirthYear, MaxBirthYear].
 */
internal fun JsonHealthInsuranceCardRecognizerParameters.getIterator(): List<HealthInsuranceCardRecognizerParametersParameter> {
    // Only null is tested, so a value such as an empty list or zero still adds its key.
    return listOfNotNull(
        if (acceptedCountries != null) HealthInsuranceCardRecognizerParametersParameter.AcceptedCountries else null,
        if (minBirthYear != null) HealthInsuranceCardRecognizerParametersParameter.MinBirthYear else null,
        if (maxBirthYear != null) HealthInsuranceCardRecognizerParametersParameter.MaxBirthYear else null,
        if (minExpirationYear != null) HealthInsuranceCardRecognizerParametersParameter.MinExpirationYear else null,
        if (maxExpirationYear != null) HealthInsuranceCardRecognizerParametersParameter.MaxExpirationYear else null,
        if (maxCountryDetectionAttempts != null) HealthInsuranceCardRecognizerParametersParameter.MaxCountryDetectionAttempts else null,
        if (maxAccumulatedFrameCount != null) HealthInsuranceCardRecognizerParametersParameter.MaxAccumulatedFrameCount else null,
        if (minEqualFrameCount != null) HealthInsuranceCardRecognizerParametersParameter.MinEqualFrameCount else null,
    )
}
