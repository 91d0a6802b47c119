/*
 * Reports which options of a BarcodeScannerJsonConfiguration are set, as a list of
 * BarcodeScannerParameter constants. The list has one slot per property, 46 in all, in the same
 * order as the enum's declarations. A slot holds its constant when the property is non-null and
 * null otherwise, so the list only names set options and callers must read the values back from
 * the configuration. The JvmName makes the getter callable from Java as a static method on
 * BarcodeScannerJsonConfigurationKt.
 */
@file:JvmName("BarcodeScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerParameter.*

internal val BarcodeScannerJsonConfiguration.iterator: List<BarcodeScannerParameter?>
    get() {
        // A new list is built on each access, and its size is always 46 whatever is set. For
        // example, with only version and flashEnabled set, index 0 holds Version, index 17 holds
        // FlashEnabled, and every other slot is null. Screen and MsiPlesseyChecksumAlgorithm are
        // written with the enum prefix so that they clearly mean the enum constants.
        return listOf(
                version?.let { Version },
                screen?.let { BarcodeScannerParameter.Screen },
                acceptedDocumentFormats?.let { AcceptedDocumentFormats },
                barcodesExtensionFilter?.let { BarcodesExtensionFilter },
                cameraOverlayColor?.let { CameraOverlayColor },
                cameraModule?.let { CameraModule },
                cameraZoomFactor?.let { CameraZoomFactor },
                cancelButtonTitle?.let { CancelButtonTitle },
                engineMode?.let { EngineMode },
                enableCameraButtonTitle?.let { EnableCameraButtonTitle },
                enableCameraExplanationText?.let { EnableCameraExplanationText },
                finderLineColor?.let { FinderLineColor },
                finderLineWidth?.let { FinderLineWidth },
                finderTextHint?.let { FinderTextHint },
                finderTextHintColor?.let { FinderTextHintColor },
                finderAspectRatio?.let { FinderAspectRatio },
                flashButtonInactiveColor?.let { FlashButtonInactiveColor },
                flashEnabled?.let { FlashEnabled },
                touchToFocusEnabled?.let { TouchToFocusEnabled },
                orientationLockMode?.let { OrientationLockMode },
                minimumTextLength?.let { MinimumTextLength },
                maximumTextLength?.let { MaximumTextLength },
                minFocusDistanceLock?.let { MinFocusDistanceLock },
                minimum1DBarcodesQuietZone?.let { Minimum1DBarcodesQuietZone },
                stripCheckDigits?.let { StripCheckDigits },
                useIATA2OF5Checksum?.let { UseIATA2OF5Checksum },
                useCode11Checksum?.let { UseCode11Checksum },
                successBeepEnabled?.let { SuccessBeepEnabled },
                topBarBackgroundColor?.let { TopBarBackgroundColor },
                topBarButtonsColor?.let { TopBarButtonsColor },
                barcodeFormats?.let { BarcodeFormats },
                useButtonsAllCaps?.let { UseButtonsAllCaps },
                replaceCancelButtonWithIcon?.let { ReplaceCancelButtonWithIcon },
                cameraPreviewMode?.let { CameraPreviewMode },
                cameraZoomRange?.let { CameraZoomRange },
                autoCancelTimeout?.let { AutoCancelTimeout },
                gs1HandlingMode?.let { Gs1HandlingMode },
                msiPlesseyChecksumAlgorithm?.let { BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
                australiaPostCustomerFormat?.let { AustraliaPostCustomerFormat },
                lowPowerMode?.let { LowPowerMode },
                barcodeImageGenerationType?.let { BarcodeImageGenerationType },
                initialScanningDelay?.let { InitialScanningDelay },
                delayAfterScan?.let { DelayAfterScan },
                viewFinderEnabled?.let { ViewFinderEnabled },
                confirmationDialogConfiguration?.let { ConfirmationDialogConfiguration },
                overlayConfiguration?.let { OverlayConfiguration }
        )
    }
