/*
 * Lists which properties of each screen or display configuration are set, as marker values rather
 * than the values themselves. Each getIterator tests its receiver's properties against null one at
 * a time, yielding a marker or null, and listOfNotNull drops the nulls. The result order therefore
 * follows the order of the checks written here. The screen list only reports that
 * fieldsDisplayConfiguration or documentsDisplayConfiguration is present; the nested objects need
 * their own getIterator call to report their contents. Nothing is cached, so each call reflects
 * the properties as they are at that moment.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

/**
 * Returns a DocumentDataExtractorScreenParameter marker for each non-null screen property, one
 * marker per property, in the fixed order below. For example, if only flashEnabled and
 * submitButtonTitle are set, the result is [FlashEnabled, SubmitButtonTitle]; if every property is
 * null, the list is empty. Only null is tested, so any non-null value, even false or an empty
 * string, counts as set. A new screen property stays out of this list until a matching line is
 * added here, and its position in the result depends on where that line goes.
 */
internal fun DocumentDataExtractorScreenJsonConfiguration.getIterator(): List<DocumentDataExtractorScreenParameter> =
    listOfNotNull(
        if (version != null) DocumentDataExtractorScreenParameter.Version else null,
        if (screen != null) DocumentDataExtractorScreenParameter.Screen else null,
        if (flashEnabled != null) DocumentDataExtractorScreenParameter.FlashEnabled else null,
        if (orientationLockMode != null) DocumentDataExtractorScreenParameter.OrientationLockMode else null,
        if (cameraModule != null) DocumentDataExtractorScreenParameter.CameraModule else null,
        if (topBarBackgroundColor != null) DocumentDataExtractorScreenParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) DocumentDataExtractorScreenParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) DocumentDataExtractorScreenParameter.TopBarButtonsInactiveColor else null,
        if (cameraOverlayColor != null) DocumentDataExtractorScreenParameter.CameraOverlayColor else null,
        if (finderLineColor != null) DocumentDataExtractorScreenParameter.FinderLineColor else null,
        if (finderLineWidth != null) DocumentDataExtractorScreenParameter.FinderLineWidth else null,
        if (fieldsCountTextColor != null) DocumentDataExtractorScreenParameter.FieldsCountTextColor else null,
        if (fieldConfidenceHighColor != null) DocumentDataExtractorScreenParameter.FieldConfidenceHighColor else null,
        if (fieldConfidenceModerateColor != null) DocumentDataExtractorScreenParameter.FieldConfidenceModerateColor else null,
        if (fieldConfidenceLowColor != null) DocumentDataExtractorScreenParameter.FieldConfidenceLowColor else null,
        if (fieldConfidenceTextColor != null) DocumentDataExtractorScreenParameter.FieldConfidenceTextColor else null,
        if (tipTextColor != null) DocumentDataExtractorScreenParameter.TipTextColor else null,
        if (tipBackgroundColor != null) DocumentDataExtractorScreenParameter.TipBackgroundColor else null,
        if (detailsBackgroundColor != null) DocumentDataExtractorScreenParameter.DetailsBackgroundColor else null,
        if (detailsPrimaryColor != null) DocumentDataExtractorScreenParameter.DetailsPrimaryColor else null,
        if (detailsActionColor != null) DocumentDataExtractorScreenParameter.DetailsActionColor else null,
        if (cancelButtonTitle != null) DocumentDataExtractorScreenParameter.CancelButtonTitle else null,
        if (clearButtonTitle != null) DocumentDataExtractorScreenParameter.ClearButtonTitle else null,
        if (submitButtonTitle != null) DocumentDataExtractorScreenParameter.SubmitButtonTitle else null,
        if (fieldsCountText != null) DocumentDataExtractorScreenParameter.FieldsCountText else null,
        if (confidenceValue != null) DocumentDataExtractorScreenParameter.ConfidenceValue else null,
        if (scanBackSideTitle != null) DocumentDataExtractorScreenParameter.ScanBackSideTitle else null,
        if (scanFrontSideTitle != null) DocumentDataExtractorScreenParameter.ScanFrontSideTitle else null,
        if (startScanningTitle != null) DocumentDataExtractorScreenParameter.StartScanningTitle else null,
        if (scannedEverythingTitle != null) DocumentDataExtractorScreenParameter.ScannedEverythingTitle else null,
        if (enableCameraButtonTitle != null) DocumentDataExtractorScreenParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) DocumentDataExtractorScreenParameter.EnableCameraExplanationText else null,
        if (imageTitle != null) DocumentDataExtractorScreenParameter.ImageTitle else null,
        if (noDataTitle != null) DocumentDataExtractorScreenParameter.NoDataTitle else null,
        if (acceptedDocumentTypes != null) DocumentDataExtractorScreenParameter.AcceptedDocumentTypes else null,
        if (fieldsDisplayConfiguration != null) DocumentDataExtractorScreenParameter.FieldsDisplayConfiguration else null,
        if (documentsDisplayConfiguration != null) DocumentDataExtractorScreenParameter.DocumentsDisplayConfiguration else null,
        if (excludedFieldTypes != null) DocumentDataExtractorScreenParameter.ExcludedFieldTypes else null,
        if (flashButtonHidden != null) DocumentDataExtractorScreenParameter.FlashButtonHidden else null,
        if (flashButtonTitle != null) DocumentDataExtractorScreenParameter.FlashButtonTitle else null,
        if (useButtonsAllCaps != null) DocumentDataExtractorScreenParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) DocumentDataExtractorScreenParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) DocumentDataExtractorScreenParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) DocumentDataExtractorScreenParameter.TouchToFocusEnabled else null,
    )

/**
 * Reports which field display settings are non-null, always in the order NormalizedFieldName,
 * DefaultDisplayText, DefaultDisplayState. For example, if only defaultDisplayText and
 * defaultDisplayState are set, the result is [DefaultDisplayText, DefaultDisplayState].
 */
internal fun JsonFieldsDisplayConfiguration.getIterator(): List<FieldsDisplayConfigurationParameter> =
    listOfNotNull(
        if (normalizedFieldName != null) FieldsDisplayConfigurationParameter.NormalizedFieldName else null,
        if (defaultDisplayText != null) FieldsDisplayConfigurationParameter.DefaultDisplayText else null,
        if (defaultDisplayState != null) FieldsDisplayConfigurationParameter.DefaultDisplayState else null,
    )

/**
 * Reports the document display settings in the order NormalizedDocumentName, DefaultDisplayText.
 * Both properties are declared as non-null String, so an ordinarily built instance yields both
 * markers.
 */
internal fun JsonDocumentsDisplayConfiguration.getIterator(): List<DocumentsDisplayConfigurationParameter> =
    listOfNotNull(
        if (normalizedDocumentName != null) DocumentsDisplayConfigurationParameter.NormalizedDocumentName else null,
        if (defaultDisplayText != null) DocumentsDisplayConfigurationParameter.DefaultDisplayText else null,
    )
