package io.gallero.sdk.ui.view.hic.configuration

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.util.ContextHolder

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.roundToInt

/**
 * A configuration object for the Health Insurance Card Scanner view.
 */
class HealthInsuranceCardScannerConfiguration private constructor(
    val params: HealthInsuranceCardScannerJsonConfiguration,
    val nativeParams: HealthInsuranceCardScannerNativeConfiguration = HealthInsuranceCardScannerNativeConfiguration()
) {

    /**
     * Sets the type of a camera module.
     * @param cameraModule - The type of a camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        // The SDK enum is turned into its JSON form before it is stored, because params holds only
        // JSON-serializable values.
        this.params.cameraModule = cameraModule.toJson()
    }

    /**
     * Sets the color of an overlay of the camera preview.
     * @param cameraOverlayColor - The color of an overlay of the camera preview.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        // Color ints are converted to their JSON color form, because params holds JSON values.
        this.params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Sets the mode of the camera preview.
     * @param cameraPreviewMode - The mode of the camera preview.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        this.params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Sets the icon resource for the cancel button in the top bar of the screen with a camera preview.
     * @param cancelButtonIcon - The icon resource for the cancel button in the top bar of the screen with a camera preview.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // The icon is a resource id, so it is kept in the native parameters and not in the JSON
        // configuration.
        this.nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Sets the title of the cancel button in the top bar of the screen with a camera preview.
     * @param cancelButtonTitle - The title of the cancel button in the top bar of the screen with a camera preview.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        this.params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Sets the text of the detection status failed detection message label
     * @param detectionStatusFailedDetectionText - The text of the detection status failed detection message label.
     */
    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        this.params.detectionStatusFailedDetectionText = detectionStatusFailedDetectionText
    }

    /**
     * Sets the text of the detection status failed text of the data validation.
     * @param detectionStatusFailedValidationText - The text of the detection status failed text of the data validation.
     */
    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        this.params.detectionStatusFailedValidationText = detectionStatusFailedValidationText
    }

    /**
     * Sets the text of the detection status success
     * @param detectionStatusSuccessText - The text of the detection status success .
     */
    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        this.params.detectionStatusSuccessText = detectionStatusSuccessText
    }

    /**
     * Sets the text of the enable camera button.
     * @param enableCameraButtonTitle - The text of the enable camera button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        this.params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets the text of the enable camera explanation.
     * @param enableCameraExplanationText - The text of the enable camera explanation.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        this.params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Sets the color of the detected-status-related frame and the finder line.
     * @param finderLineColor - The color of the detected-status-related frame and the finder line.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        this.params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the finder line (of the detected-status-related frame) width.
     * @param finderLineWidth - The finder line (of the detected-status-related frame) width.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts the width from pixels to density-independent units
        this.params.finderLineWidth = ContextHolder.context?.let {
            (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Sets the finder text hint shown in the center of camera preview.
     * @param finderTextHint - The finder text hint shown in the center of camera preview.
     */
    fun setFinderTextHint(finderTextHint: String) {
        this.params.finderTextHint = finderTextHint
    }

    /**
     * Sets the color of the text hint shown in the center of camera preview.
     * @param finderTextHintColor - the color of the text hint shown in the center of camera preview.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        this.params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Specifies whether the flash should be initially enabled after opening a Screen with camera preview.
     * @param flashEnabled - true, if the flash should be initially enabled, otherwise - false.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        this.params.flashEnabled = flashEnabled
    }

    /**
     * Sets the mode of orientation lock.
     * @param cameraOrientationMode - The mode of orientation lock.
     */
    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) {
        this.params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Sets the configuration for the EHIC Recognizer.
     * @param configuration: EuropeanHealthInsuranceCardRecognizerConfiguration
     */
    fun setRecognizerParameters(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        // The recognizer configuration is an SDK object, so it is stored in the native parameters
        // instead of being serialized with the JSON settings.
        this.nativeParams.configuration = configuration
    }

    /**
     * Sets the background color of top bar of the EHIC Scanner screen.
     * @param topBarBackgroundColor - The background color of top bar of the EHIC Scanner screen.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        this.params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Sets the color of active controls (buttons, text) in the top bar.
     * @param topBarButtonsColor - The color of active controls (buttons, text) in the top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // This setter writes the active-buttons color, even though its name does not say "active".
        this.params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Sets the color of inactive controls (buttons, text) in the top bar.
     * @param topBarButtonsInactiveColor - The color of inactive controls (buttons, text) in the top bar.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        this.params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Specifies whether the 'touch to focus' feature is enabled.
     * @param enabled - true, if 'touch to focus' is enabled, otherwise - false.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        this.params.touchToFocusEnabled = enabled
    }

    /**
     * Specifies whether the labels of buttons should all be in upper case or not.
     * @param allCaps - If false, the button label will be with the first letter capitalized. If true, the button label will be all in Upper case.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        this.params.useButtonsAllCaps = allCaps
    }

    /** @suppress */
    constructor() : this(defaultParams())

    companion object {
        // Asset file that holds the default values for both the no-argument constructor and
        // fromJson.
        private const val assetFileJson = "EhicScreen.json"

        // Loads the default configuration from the bundled asset. ContextHolder.context must
        // already be set, because the asset is read through it.
        private fun defaultParams(): HealthInsuranceCardScannerJsonConfiguration {
            val context = ContextHolder.context
            val gson = GsonHelper.prepareGson()
            return getJsonReader(context, assetFileJson).use {
                val jsonText = it.readText()
                // Going through a raw map before binding makes the defaults follow the same path
                // as fromJson, so both produce values in the same form.
                val rawMap = gson.fromJson<Map<String, Any>>(
                    jsonText, object : TypeToken<Map<String, Any?>>() {}.type
                )
                gson.fromJson<HealthInsuranceCardScannerJsonConfiguration>(
                    gson.toJsonTree(rawMap), HealthInsuranceCardScannerJsonConfiguration::class.java
                )
            }
        }

        /**
         * Creates a [HealthInsuranceCardScannerConfiguration] from a json string, updating the default values
         */
        fun fromJson(input: String): HealthInsuranceCardScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // The defaults are always read from the bundled asset first, so keys missing from the
            // input keep their asset values.
            val params = getJsonReader(ContextHolder.context, assetFileJson).use {
                val jsonText = it.readText()
                val defaultJsonMap = gson.fromJson<MutableMap<String, Any?>>(
                    jsonText, object : TypeToken<Map<String, Any?>>() {}.type
                )
                // The input is parsed as a generic map rather than straight into the configuration
                // class, so it can be merged key by key with the defaults.
                val newJsonMap = gson.fromJson<Map<String, Any>>(
                    input, object : TypeToken<Map<String, Any?>>() {}.type
                )
                // Merges the caller's JSON into the defaults read from the asset. defaultJsonMap
                // is then serialized below, so it must already hold the merged values at that
                // point.
                updateParameters(newJsonMap, defaultJsonMap)
                // The merged map is turned back into a JSON tree and bound to the typed
                // configuration. Any key the class does not declare is ignored at this step.
                gson.fromJson<HealthInsuranceCardScannerJsonConfiguration>(
                    gson.toJsonTree(defaultJsonMap), HealthInsuranceCardScannerJsonConfiguration::class.java
                )
            }
            // Only the JSON part comes from the input. The native parameters, such as the cancel
            // icon and the recognizer configuration, start at their defaults and have to be set
            // through the setters.
            return HealthInsuranceCardScannerConfiguration(params)
        }
    }
}
