/*
 * Lists the settings a configuration actually carries, so a consumer can loop over only the fields
 * that were set. Each getIterator maps every non-null property to its matching enum constant, and
 * listOfNotNull drops the unset ones. Only constants are returned, not the values, so the consumer
 * reads each value back from the receiver. The JvmName annotation fixes the class name Java
 * callers see for these top-level functions.
 */
@file:JvmName("FennoNexJsonConfigurationKt")

package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Output order follows this argument list, which matches FennoNexParameter's declaration order.
 * Example: with only version and flashEnabled set, the result is [Version, FlashEnabled]. A
 * configuration with nothing set yields an empty list. A new field needs an entry here, or it is
 * never emitted.
 */
internal fun FennoNexJsonConfiguration.getIterator(): List<FennoNexParameter> {
    return listOfNotNull(
            version?.let { FennoNexParameter.Version },
            screen?.let { FennoNexParameter.Screen },
            acceptedCheckStandards?.let { FennoNexParameter.AcceptedCheckStandards },
            cameraModule?.let { FennoNexParameter.CameraModule },
            cameraOverlayColor?.let { FennoNexParameter.CameraOverlayColor },
            cancelButtonTitle?.let { FennoNexParameter.CancelButtonTitle },
            captureHighResolutionImage?.let { FennoNexParameter.CaptureHighResolutionImage },
            enableCameraButtonTitle?.let { FennoNexParameter.EnableCameraButtonTitle },
            enableCameraExplanationText?.let { FennoNexParameter.EnableCameraExplanationText },
            finderAspectRatio?.let { FennoNexParameter.FinderAspectRatio },
            finderLineColor?.let { FennoNexParameter.FinderLineColor },
            finderLineWidth?.let { FennoNexParameter.FinderLineWidth },
            flashEnabled?.let { FennoNexParameter.FlashEnabled },
            orientationLockMode?.let { FennoNexParameter.OrientationLockMode },
            topBarBackgroundColor?.let { FennoNexParameter.TopBarBackgroundColor },
            topBarButtonsActiveColor?.let { FennoNexParameter.TopBarButtonsActiveColor },
            topBarButtonsInactiveColor?.let { FennoNexParameter.TopBarButtonsInactiveColor },
            userGuidanceBackgroundColor?.let { FennoNexParameter.UserGuidanceBackgroundColor },
            userGuidanceTextColor?.let { FennoNexParameter.UserGuidanceTextColor },
            userGuidanceStringValues?.let { FennoNexParameter.UserGuidanceStringValues },
            useButtonsAllCaps?.let { FennoNexParameter.UseButtonsAllCaps },
            cameraPreviewMode?.let { FennoNexParameter.CameraPreviewMode },
            touchToFocusEnabled?.let { FennoNexParameter.TouchToFocusEnabled }
    )
}

/**
 * Same pattern for the guidance texts. Example: with only scanning and processing non-null, the
 * result is [Scanning, Processing].
 */
internal fun JsonCheckUserGuidanceStrings.getIterator(): List<CheckUserGuidanceStringsParameter> {
    return listOfNotNull(
            startScanning?.let { CheckUserGuidanceStringsParameter.StartScanning },
            scanning?.let { CheckUserGuidanceStringsParameter.Scanning },
            energySaving?.let { CheckUserGuidanceStringsParameter.EnergySaving },
            capturing?.let { CheckUserGuidanceStringsParameter.Capturing },
            processing?.let { CheckUserGuidanceStringsParameter.Processing }
    )
}
