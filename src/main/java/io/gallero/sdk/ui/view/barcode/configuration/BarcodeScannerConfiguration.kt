/*
 * Builds the settings for the barcode scanner screen and keeps them in two holders: params, which
 * mirrors the screen's JSON configuration, and nativeParams, which holds values that have no JSON
 * form, such as an icon resource, a filter class, a zoom ratio and a focus delay. Defaults always
 * come from a JSON asset, read through Gson into a generic map and then converted into the typed
 * JSON class. The public constructor uses those defaults as they are, while fromJson first merges
 * a caller's JSON string over them. Each setter converts its SDK value with toJson, toJsonV1 or
 * toJsonColor and writes it into one of the holders, changing this object in place.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import io.gallero.sdk.util.ContextHolder
import kotlin.math.roundToInt

/**
 * Being private, it is reached only through the no-argument constructor and fromJson, and both of
 * those leave nativeParams as a fresh default instance.
 */
class BarcodeScannerConfiguration private constructor(
    val params: BarcodeScannerJsonConfiguration, val nativeParams: BarcodeScannerNativeConfiguration = BarcodeScannerNativeConfiguration()
) {

    constructor() : this(
        GsonHelper.prepareGson().let { gson ->
            val ctx = ContextHolder.context
            getJsonReader(ctx, ASSET_FILE_JSON).use {
                // The asset text is first read into a generic map and then turned back into a JSON
                // tree, so Gson maps it onto BarcodeScannerJsonConfiguration in a second pass.
                gson.fromJson<Map<String, Any>>(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                    .let { map -> gson.fromJson(gson.toJsonTree(map), BarcodeScannerJsonConfiguration::class.java) }
            }
        }
    )

    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) { params.orientationLockMode = cameraOrientationMode.toJson() }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) { params.successBeepEnabled = successBeepEnabled }

    fun setFlashEnabled(flashEnabled: Boolean) { params.flashEnabled = flashEnabled }

    fun setTouchToFocusEnabled(enabled: Boolean) { params.touchToFocusEnabled = enabled }

    fun setCancelButtonIcon(cancelButtonIcon: Int) { nativeParams.cancelButtonIcon = cancelButtonIcon }
    fun setCancelButtonTitle(cancelButtonTitle: String) { params.cancelButtonTitle = cancelButtonTitle }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.topBarButtonsColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        // The inactive color goes into flashButtonInactiveColor, since that is the field the JSON
        // configuration provides for it.
        params.flashButtonInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setEngineMode(engineMode: BarcodeScannerEngineMode) { params.engineMode = engineMode.toJsonV1() }

    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) {
        // mapNotNull drops every format whose toJsonV1 gives null, so the stored list can be
        // shorter than the input, and an empty input stores an empty list.
        params.barcodeFormats = barcodeFormat.mapNotNull { it.toJsonV1() }
    }

    /**
     * The JSON field holds seconds, so 1500 ms is stored as 1.5.
     */
    fun setDelayAfterScanMs(milliseconds: Long) { params.delayAfterScan = milliseconds.toDouble() / 1000 }

    /**
     * For example, 6 px on a screen with an xdpi of 480 gives 6 / (480 / 160) = 2.0. If
     * ContextHolder.context is null, the field is set to null rather than keeping its old value.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts the width from pixels to density-independent units
        params.finderLineWidth = ContextHolder.context?.let { (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble() }
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) {
        params.viewFinderEnabled = viewFinderEnabled
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) { params.useButtonsAllCaps = allCaps }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) { params.finderAspectRatio = finderAspectRatio.toJsonV1() }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) { params.cameraPreviewMode = cameraPreviewMode.toJson() }

    fun setCameraModule(cameraModule: CameraModule) { params.cameraModule = cameraModule.toJson() }

    /**
     * The value is stored as whole seconds without any conversion, unlike the two millisecond
     * setters, which divide by 1000.
     */
    fun setAutoCancelTimeout(seconds: Int) { params.autoCancelTimeout = seconds }

    /**
     * This uses the same millisecond-to-second conversion as setDelayAfterScanMs, so 250 ms
     * becomes 0.25.
     */
    fun setInitialScanDelayMs(milliseconds: Long) { params.initialScanningDelay = milliseconds.toDouble() / 1000 }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Only the filter's class is kept, not the instance that is passed in, so any state held by
     * that instance is not carried over.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) { nativeParams.barcodeFilter = barcodeFilter::class.java }

    fun setConfirmationDialogConfiguration(configuration: BarcodeConfirmationDialogConfiguration) { params.confirmationDialogConfiguration = configuration.toJsonV1() }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) { params.overlayConfiguration = configuration.toJsonV1() }

    /**
     * As with setBarcodeFormatsFilter, any document format that maps to null is dropped from the
     * list.
     */
    fun setExtractedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        params.acceptedDocumentFormats = documentFormats.mapNotNull { it.toJsonV1() }
    }

    fun setDelayAfterFocusCompleteMs(delay: Long) { nativeParams.delayAfterFocusCompleteMs = delay }

    fun setCameraZoomRange(zoomRange: ZoomRange) { params.cameraZoomRange = zoomRange.toJson() }

    /**
     * The zoom ratio lives only in nativeParams, so unlike the zoom range it never reaches the
     * JSON configuration.
     */
    fun setCameraZoomRatio(zoomFactor: Float) { nativeParams.cameraZoomRatio = zoomFactor }

    fun setMinFocusDistanceLock(lock: Boolean) { params.minFocusDistanceLock = lock }

    /**
     * Sets additional barcode scanning parameters.
     */
    fun setAdditionalScanningParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode = additionalConfiguration.gs1HandlingMode.toJsonV1()
        // nativeParams keeps every checksum algorithm as a set, so duplicates collapse into one.
        nativeParams.msiPlesseyChecksumAlgorithms = additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet()
        // The JSON field holds a single algorithm, so only the first one in the list is written,
        // and an empty list writes null.
        params.msiPlesseyChecksumAlgorithm = additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.useIATA2OF5Checksum = additionalConfiguration.useIata2Of5Checksum
        params.useCode11Checksum = additionalConfiguration.useCode11Checksum
        params.australiaPostCustomerFormat = additionalConfiguration.australiaPostCustomerFormat.toJsonV1()
    }

    companion object {
        /**
         * This asset provides the defaults for both the constructor and fromJson.
         */
        private const val ASSET_FILE_JSON = "BarcodeScreen.json"

        fun fromJson(input: String): BarcodeScannerConfiguration = GsonHelper.prepareGson().let { gson ->
            getJsonReader(ContextHolder.context, ASSET_FILE_JSON).use {
                // The defaults are read into a mutable map with nullable values because
                // updateParameters writes the caller's entries into this same map before it is
                // converted.
                gson.fromJson<MutableMap<String, Any?>>(it.readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type).apply {
                    // Values from the input override the defaults from the asset file
                    updateParameters(gson.fromJson<Map<String, Any?>>(input, object : TypeToken<Map<String, Any?>>() {}.type), this)
                }.let { map -> gson.fromJson(gson.toJsonTree(map), BarcodeScannerJsonConfiguration::class.java) }
            }.let { configuration -> BarcodeScannerConfiguration(configuration) }
        }
    }
}
