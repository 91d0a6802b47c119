/*
 * Turns configuration objects into lists of enum markers that name which of their properties are
 * set. Each getter checks the properties one by one. `x?.run { Marker }` gives the marker only
 * when x is non-null and is skipped otherwise, and listOfNotNull then drops the skipped entries.
 * The markers carry no values, only presence, so callers still read the actual values from the
 * configuration. JvmName fixes the class name that Java callers see for these top-level
 * properties.
 */
@file:JvmName("MedicalCertificateScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.mc.configuration.json

/**
 * The result follows the argument order, which matches the enum's declaration order. For example,
 * a configuration with only version and flashEnabled set yields [Version, FlashEnabled], and a
 * configuration with everything null yields an empty list. A new configuration property needs both
 * a new enum constant and a matching line here.
 */
internal val MedicalCertificateScannerJsonConfiguration.iterator: List<MedicalCertificateScannerParameter>
    get() {
        // The receiver of run is ignored inside the lambda, so it acts purely as a null check that
        // maps to the constant.
        return listOfNotNull(
            version?.run { MedicalCertificateScannerParameter.Version },
            screen?.run { MedicalCertificateScannerParameter.Screen },
            cameraModule?.run { MedicalCertificateScannerParameter.CameraModule },
            cameraOverlayColor?.run { MedicalCertificateScannerParameter.CameraOverlayColor },
            cancelButtonTitle?.run { MedicalCertificateScannerParameter.CancelButtonTitle },
            enableCameraButtonTitle?.run { MedicalCertificateScannerParameter.EnableCameraButtonTitle },
            enableCameraExplanationText?.run { MedicalCertificateScannerParameter.EnableCameraExplanationText },
            finderLineColor?.run { MedicalCertificateScannerParameter.FinderLineColor },
            finderLineWidth?.run { MedicalCertificateScannerParameter.FinderLineWidth },
            flashEnabled?.run { MedicalCertificateScannerParameter.FlashEnabled },
            orientationLockMode?.run { MedicalCertificateScannerParameter.OrientationLockMode },
            topBarBackgroundColor?.run { MedicalCertificateScannerParameter.TopBarBackgroundColor },
            topBarButtonsActiveColor?.run { MedicalCertificateScannerParameter.TopBarButtonsActiveColor },
            topBarButtonsInactiveColor?.run { MedicalCertificateScannerParameter.TopBarButtonsInactiveColor },
            useButtonsAllCaps?.run { MedicalCertificateScannerParameter.UseButtonsAllCaps },
            userGuidanceBackgroundColor?.run { MedicalCertificateScannerParameter.UserGuidanceBackgroundColor },
            userGuidanceTextColor?.run { MedicalCertificateScannerParameter.UserGuidanceTextColor },
            recognizePatientInfo?.run { MedicalCertificateScannerParameter.RecognizePatientInfo },
            returnCroppedDocumentImage?.run { MedicalCertificateScannerParameter.ReturnCroppedDocumentImage },
            errorDialogTitle?.run { MedicalCertificateScannerParameter.ErrorDialogTitle },
            errorDialogAccentColor?.run { MedicalCertificateScannerParameter.ErrorDialogAccentColor },
            errorDialogMessage?.run { MedicalCertificateScannerParameter.ErrorDialogMessage },
            errorDialogOkButton?.run { MedicalCertificateScannerParameter.ErrorDialogOkButton },
            errorDialogOkButtonFilled?.run { MedicalCertificateScannerParameter.ErrorDialogOkButtonFilled },
            errorDialogOkButtonFilledTextColor?.run { MedicalCertificateScannerParameter.ErrorDialogOkButtonFilledTextColor },
            showFinderOverlay?.run { MedicalCertificateScannerParameter.ShowFinderOverlay },
            userGuidanceStrings?.run { MedicalCertificateScannerParameter.UserGuidanceStrings },
            cameraPreviewMode?.run { MedicalCertificateScannerParameter.CameraPreviewMode },
            touchToFocusEnabled?.run { MedicalCertificateScannerParameter.TouchToFocusEnabled }
        )
    }

/**
 * The same presence mapping for the guidance strings. For example, only paused set gives [Paused],
 * and all six set gives every constant in declaration order.
 */
internal val JsonMedicalCertificateUserGuidanceStrings.iterator: List<MedicalCertificateUserGuidanceStringsParameter>
    get() {
        return listOfNotNull(
            startScanning?.run { MedicalCertificateUserGuidanceStringsParameter.StartScanning },
            scanning?.run { MedicalCertificateUserGuidanceStringsParameter.Scanning },
            energySaving?.run { MedicalCertificateUserGuidanceStringsParameter.EnergySaving },
            capturing?.run { MedicalCertificateUserGuidanceStringsParameter.Capturing },
            processing?.run { MedicalCertificateUserGuidanceStringsParameter.Processing },
            paused?.run { MedicalCertificateUserGuidanceStringsParameter.Paused }
        )
    }
