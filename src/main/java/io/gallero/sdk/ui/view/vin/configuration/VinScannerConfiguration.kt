package io.gallero.sdk.ui.view.vin.configuration

import io.gallero.sdk.util.ContextHolder
import com.google.gson.reflect.TypeToken
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Wraps the JSON-backed parameters plus native-only ones such as the cancel icon, which have no
 * JSON form.
 */
class VinScannerConfiguration private constructor(val params: VinScannerJsonConfiguration,
                              val nativeParams: VinScannerNativeConfiguration = VinScannerNativeConfiguration()) {

    /**
     * Starts from the defaults stored in the bundled asset file.
     */
    constructor(): this(loadDefaultParams())

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setExtractVINFromBarcode(extractVINFromBarcode: Boolean) {
        params.extractVINFromBarcode = extractVINFromBarcode
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.aspectRatio = finderAspectRatio.toJsonV1()
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Width is divided by xdpi/160, so 6 px at xdpi 480 becomes 6 / 3 = 2.0; without a context the
     * value passed on is null.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts the pixel width to density-independent units
        params.finderLineWidth =
            ContextHolder.getContext()?.let {
                (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
            }

    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setGuidanceText(guidanceText: String) {
        params.guidanceText = guidanceText
    }

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        params.maximumNumberOfAccumulatedFrames = numberOfFrames
    }

    fun setMinimumNumberOfRequiredFramesWithEqualScanningResult(numberOfFrames: Int) {
        params.minimumNumberOfRequiredFramesWithEqualScanningResult = numberOfFrames
    }

    fun setOcrResolutionLimit(ocrResolutionLimit: Int) {
        params.ocrResolutionLimit = ocrResolutionLimit.toLong()
    }

    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setSignificantShakeDelay(significantShakeDelay: Long) {
        params.significantShakeDelay = significantShakeDelay
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    companion object {
        private const val assetFileJson = "VinScreen.json"

        /**
         * Reads the asset into a generic map first and then binds that map to the typed
         * configuration, the same path fromJson uses.
         */
        private fun loadDefaultParams(): VinScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            getJsonReader(ContextHolder.getContext(), assetFileJson).use { reader ->
                val existingMap: MutableMap<String, Any> = gson.fromJson(reader.readText(),
                    object : TypeToken<MutableMap<String, Any>>() {}.type)
                return gson.fromJson(
                    gson.toJsonTree(existingMap),
                    VinScannerJsonConfiguration::class.java
                )
            }
        }

        /**
         * Caller JSON is merged over the asset defaults, so keys missing from the input keep their
         * default values.
         */
        fun fromJson(input: String): VinScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            getJsonReader(ContextHolder.getContext(), assetFileJson).use { reader ->
                val existingMap: MutableMap<String, Any?> = gson.fromJson(reader.readText(),
                    object : TypeToken<MutableMap<String, Any?>>() {}.type)
                // Parsed as a plain map so that only the keys present in the input take part in
                // the merge.
                val mapFromInput: Map<String, Any> = gson.fromJson(input,
                    object : TypeToken<Map<String, Any>>() {}.type)

                // Merges input values into existingMap before it is bound to the typed
                // configuration.
                updateParameters(mapFromInput, existingMap)

                val configuration = gson.fromJson(
                    gson.toJsonTree(existingMap),
                    VinScannerJsonConfiguration::class.java
                )
                // Native parameters are not read from JSON and take their defaults here.
                return VinScannerConfiguration(configuration)
            }
        }
    }
}
