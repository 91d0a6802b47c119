/*
 * Lists the option keys that a JSON scanner configuration may set.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

/**
 * The constants are declared in the same order as the slots of the JSON configuration's iterator
 * list, so each constant's ordinal equals its slot index there; reordering or inserting a constant
 * here must be matched in that list.
 */
internal enum class BarcodeScannerParameter {

    Version,
    Screen,

    AcceptedDocumentFormats,
    BarcodesExtensionFilter,
    CameraOverlayColor,
    CameraModule,
    CameraZoomFactor,
    CancelButtonTitle,
    EngineMode,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FinderAspectRatio,
    FlashButtonInactiveColor,
    FlashEnabled,
    TouchToFocusEnabled,
    OrientationLockMode,
    MinimumTextLength,
    MaximumTextLength,
    MinFocusDistanceLock,
    Minimum1DBarcodesQuietZone,
    StripCheckDigits,
    UseIATA2OF5Checksum,
    UseCode11Checksum,
    SuccessBeepEnabled,
    TopBarBackgroundColor,
    TopBarButtonsColor,
    BarcodeFormats,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    CameraZoomRange,
    AutoCancelTimeout,
    Gs1HandlingMode,
    MsiPlesseyChecksumAlgorithm,
    AustraliaPostCustomerFormat,
    LowPowerMode,
    BarcodeImageGenerationType,
    InitialScanningDelay,
    DelayAfterScan,
    ViewFinderEnabled,
    ConfirmationDialogConfiguration,
    OverlayConfiguration
}
