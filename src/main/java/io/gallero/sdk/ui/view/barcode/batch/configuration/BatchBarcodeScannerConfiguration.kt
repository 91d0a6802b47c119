package io.gallero.sdk.ui.view.barcode.batch.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.sdk.util.ContextHolder
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Settings are split between the JSON-serializable params and nativeParams, which holds values
 * with no JSON form such as classes, resource IDs and the full checksum list.
 */
class BatchBarcodeScannerConfiguration private constructor(
    val params: BatchBarcodeScannerJsonConfiguration,
    val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration()
) {

    /**
     * Builds a configuration from the bundled asset defaults, with default native parameters.
     */
    constructor() : this(loadDefault())

    /**
     * Sets an array of accepted document formats. only applicable if document recognition is enabled.
     * @param documentFormats - An array of accepted document formats.
     */
    fun setAcceptedDocumentFormats(
        documentFormats: ArrayList<BarcodeDocumentFormat>
    ) {
        // Formats with no JSON equivalent map to null and are dropped, so the stored list can be
        // shorter than the input and may end up empty.
        params.acceptedDocumentFormats = documentFormats.mapNotNull { it.toJsonV1() }
    }

    /**
     * Sets additional parameters like minimum text length.
     *
     * @param additionalConfiguration - An object containing various parameters for barcode scanners.
     */
    fun setAdditionalScanningParameters(
        additionalConfiguration: BarcodeScannerAdditionalConfiguration
    ) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode = additionalConfiguration.gs1HandlingMode.toJsonV1()

        // All algorithms are kept on the native side as a copy, while the JSON side holds only the
        // first one; an empty set leaves the JSON value null.
        nativeParams.msiPlesseyChecksumAlgorithms = additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet()
        params.msiPlesseyChecksumAlgorithm =
            additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.useIATA2OF5Checksum = additionalConfiguration.useIata2Of5Checksum
        params.useCode11Checksum = additionalConfiguration.useCode11Checksum
        params.australiaPostCustomerFormat = additionalConfiguration.australiaPostCustomerFormat.toJsonV1()
    }

    /**
     * Sets interval in seconds after which Scanner screen automatically closes.
     */
    fun setAutoCancelTimeout(seconds: Int) {
        params.autoCancelTimeout = seconds
    }

    /**
     * Sets an optional filter to be used with the barcode scanner.
     * @param barcodeFilter - An implementation of the IBarcodeFilter interface.
     */
    fun setBarcodeFilter(
        barcodeFilter: IBarcodeFilter
    ) {
        // Only the filter's class is stored, not the passed instance, so any state held by that
        // instance is lost and the class must be instantiable on its own.
        nativeParams.barcodeFilter = barcodeFilter::class.java
    }

    /**
     * Sets what barcodes formats should be detected by barcode detector.
     * @param barcodeFormat - A set of barcode formats to be used.
     */
    fun setBarcodeFormatsFilter(
        barcodeFormat: List<BarcodeFormat>
    ) {
        // As with document formats, formats that cannot be expressed in JSON are silently left out
        // of the stored list.
        params.barcodeFormats = barcodeFormat.mapNotNull { it.toJsonV1() }
    }

    /**
     * Sets the barcodes count text placeholder.
     * @param placeholder - The text placeholder to show near the barcodes quantity.
     */
    fun setBarcodesCountText(
        placeholder: String
    ) {
        params.barcodesCountText = placeholder
    }

    /**
     * Sets the text color for barcodes count placeholder.
     * @param color - The color for the text.
     */
    fun setBarcodesCountTextColor(
        @ColorInt color: Int
    ) {
        params.barcodesCountTextColor = color.toJsonColor()
    }

    /**
     * Sets the camera module type to be used.
     * @param cameraModule - The camera module type to be used.
     */
    fun setCameraModule(
        cameraModule: CameraModule
    ) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * Sets the background color for the camera overlay screen.
     * @param cameraOverlayColor - The background color for the camera overlay screen.
     */
    fun setCameraOverlayColor(
        @ColorInt cameraOverlayColor: Int
    ) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Sets the default preview mode for the camera.
     * @param cameraPreviewMode - The default preview mode for the camera.
     */
    fun setCameraPreviewMode(
        cameraPreviewMode: CameraPreviewMode
    ) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Sets the allowed zoom range.
     * @param zoomRange - The allowed zoom range.
     */
    fun setCameraZoomRange(
        zoomRange: ZoomRange
    ) {
        params.cameraZoomRange = zoomRange.toJson()
    }

    /**
     * Sets the camera zoom ratio.
     * @param zoomRatio - The camera zoom ratio.
     */
    fun setCameraZoomRatio(
        zoomRatio: Float
    ) {
        // Stored only on the native side; the JSON zoom range set separately is not adjusted to
        // match.
        nativeParams.cameraZoomRatio = zoomRatio
    }

    /**
     * Sets the drawable resource ID for the Cancel button.
     * @param cancelButtonIcon - The resource ID of the Icon.
     */
    fun setCancelButtonIcon(
        @DrawableRes cancelButtonIcon: Int
    ) {
        // A resource ID has no meaning outside this app, so it is kept on the native side rather
        // than in the JSON.
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Sets the Cancel button title.
     * @param cancelButtonTitle - The Cancel button title.
     */
    fun setCancelButtonTitle(
        cancelButtonTitle: String
    ) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Sets the clear button title.
     * @param clearButtonTitle - The clear button title.
     */
    fun setClearButtonTitle(
        clearButtonTitle: String
    ) {
        params.clearButtonTitle = clearButtonTitle
    }

    /**
     * Sets the detail action color.
     * @param color - The detail action color.
     */
    fun setDetailsActionColor(
        @ColorInt color: Int
    ) {
        params.detailsActionColor = color.toJsonColor()
    }

    /**
     * Sets the background color for the barcode details screen.
     * @param color - The background color for the barcode details screen.
     */
    fun setDetailsBackgroundColor(
        @ColorInt color: Int
    ) {
        params.detailsBackgroundColor = color.toJsonColor()
    }

    /**
     * Sets the color of some text (e.g. header) and icons on the barcode details screen.
     * @param color - The color of some text (e.g. header) and icons on the barcode details screen.
     */
    fun setDetailsPrimaryColor(
        @ColorInt color: Int
    ) {
        params.detailsPrimaryColor = color.toJsonColor()
    }

    /**
     * Sets the enable camera button title.
     * @param enableCameraButtonTitle - The enable camera button title.
     */
    fun setEnableCameraButtonTitle(
        enableCameraButtonTitle: String
    ) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets the enable camera explanation text.
     * @param enableCameraExplanationText - The enable camera explanation text.
     */
    fun setEnableCameraExplanationText(
        enableCameraExplanationText: String
    ) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Sets the barcode scanner engine mode.
     * @param engineMode - The version of the detection engine to be used.
     */
    fun setEngineMode(
        engineMode: BarcodeScannerEngineMode
    ) {
        params.engineMode = engineMode.toJsonV1()
    }

    /**
     * Sets the fetching state text.
     * @param text - The fetching state text.
     */
    fun setFetchingStateText(
        text: String
    ) {
        params.fetchingStateText = text
    }

    /**
     * Sets the finder aspect ratio for the finder view.
     * @param finderAspectRatio - The finder aspect ratio for the finder view.
     */
    fun setFinderAspectRatio(
        finderAspectRatio: AspectRatio
    ) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    /**
     * Sets the color of the finder lines for the finder view.
     * @param finderLineColor - The finder lines color for the finder view.
     */
    fun setFinderLineColor(
        @ColorInt finderLineColor: Int
    ) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the width of the finder lines for the finder view.
     * @param finderLineWidth - The finder line width for the finder view.
     */
    fun setFinderLineWidth(
        finderLineWidth: Int
    ) {
        // Converts pixels to density-independent units by dividing by xdpi/160; at 320 xdpi, 6 px
        // gives 6 / 2.0 = 3.0. When no context is held, the whole expression is null and the
        // stored width becomes null.
        params.finderLineWidth = ContextHolder.getContext()?.let {
            (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Sets the finder text hint for the finder view.
     * @param finderTextHint - The finder text hint for the finder view.
     */
    fun setFinderTextHint(
        finderTextHint: String
    ) {
        params.finderTextHint = finderTextHint
    }

    /**
     * Sets the color for the finder text hint for the finder view.
     * @param finderTextHintColor - The finder text hint color for the finder view.
     */
    fun setFinderTextHintColor(
        @ColorInt finderTextHintColor: Int
    ) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Sets whether the flash is enabled by default.
     * @param flashEnabled - If true, the flash is enabled by default.
     */
    fun setFlashEnabled(
        flashEnabled: Boolean
    ) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Sets a class to map raw data output per barcode format to a Pair of formatted dada string to the barcode result.
     * @param dataMapper - An implementation of the FormattedBarcodeDataMapper interface; its class is stored.
     */
    fun setFormattedBarcodeDataMapper(
        dataMapper: FormattedBarcodeDataMapper
    ) {
        // Only the mapper's class is kept; the given instance itself is discarded.
        nativeParams.formattedDataMapper = dataMapper::class.java
    }

    /**
     * Sets the delay before scanning starts.
     * @param milliseconds - The initial scanning delay in milliseconds.
     */
    fun setInitialScanDelayMs(
        milliseconds: Long
    ) {
        // The JSON field is in seconds; 1500 ms becomes 1.5.
        params.initialScanningDelay = milliseconds.toDouble() / 1000L.toDouble()
    }

    /**
     * Locking focus on a minimum threshold will force the camera to continuously focus on the closest possible distance.
     * Locking focus on a minimum threshold will force the camera to keep focused on the nearest focus distance,
     * which works well when the scanner is used from a short distance. Locking focus on a minimum threshold
     * disables the tap-to-focus functionality.
     * @param lock - A boolean value to lock or unlock the min focus distance.
     */
    fun setMinFocusDistanceLock(
        lock: Boolean
    ) {
        params.minFocusDistanceLock = lock
    }

    /**
     * Sets the no barcodes view title.
     * @param noBarcodesTitle - The no barcodes view title.
     */
    fun setNoBarcodesTitle(
        noBarcodesTitle: String
    ) {
        params.noBarcodesTitle = noBarcodesTitle
    }

    /**
     * Sets the UI orientation lock mode. The camera can be locked in either Portrait, Landscape, or Auto mode
     * @param cameraOrientationMode - The UI orientation lock mode.
     */
    fun setOrientationLockMode(
        cameraOrientationMode: OrientationMode
    ) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Sets the configuration parameters for the selection overlay.
     * @param configuration - The configuration parameters for the selection overlay.
     */
    fun setSelectionOverlayConfiguration(
        configuration: SelectionOverlayConfiguration
    ) {
        params.overlayConfiguration = configuration.toJsonV1()
    }

    /**
     * Sets the submit button title.
     * @param submitButtonTitle - The submit button title.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.submitButtonTitle = submitButtonTitle
    }

    /**
     * Sets the beep status.
     * @param successBeepEnabled - A const value that is used the to set the beep status.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        params.successBeepEnabled = successBeepEnabled
    }

    /**
     * Time which presents only ONE barcode on scan result after long press (in milliseconds) between direct scanning without accumulation.
     * Basically it's a time interval between scanning resuming after long press.
     * Any new duplicated code recognized during scanningIntervalInMs interval won't be added to the accumulated overlay.
     * This values corresponds to a time between the tap on a barcode and the resuming of the scanning.
     */
    fun setSuccessfulScanningInterval(
        scanningIntervalInMs: Long
    ) {
        // The value stays in milliseconds on the native side, unlike the initial delay, which is
        // converted to seconds.
        nativeParams.successfulScanningInterval = scanningIntervalInMs
    }

    /**
     * Sets the background color of the top bar in the Scanner screen.
     * @param color - The background color of the top bar in the Scanner screen.
     */
    fun setTopBarBackgroundColor(
        @ColorInt color: Int
    ) {
        params.topBarBackgroundColor = color.toJsonColor()
    }

    /**
     * Sets the color of the buttons in the top bar in the Scanner screen when they are active.
     * @param color - The color of the buttons in the top bar in the Scanner screen when they are active.
     */
    fun setTopBarButtonsColor(
        @ColorInt color: Int
    ) {
        params.topBarButtonsColor = color.toJsonColor()
    }

    /**
     * Sets the color of the buttons in the top bar in the Scanner screen when they are inactive.
     * @param color - The color of the buttons in the top bar in the Scanner screen when they are inactive.
     */
    fun setTopBarButtonsInactiveColor(
        @ColorInt color: Int
    ) {
        params.topBarButtonsInactiveColor = color.toJsonColor()
    }

    /**
     * Sets the state of the tap-to-focus function.
     * @param enabled - The state of the tap-to-focus function.
     */
    fun setTouchToFocusEnabled(
        enabled: Boolean
    ) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * Sets whether buttons' titles should be all caps.
     * @param allCaps - If true, buttons' titles will be all caps.
     */
    fun setUseButtonsAllCaps(
        allCaps: Boolean
    ) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Sets if the view finder should be visible.
     * @param viewFinderEnabled - If true, the view finder will be visible on screen.
     */
    fun setViewFinderEnabled(
        viewFinderEnabled: Boolean
    ) {
        params.viewFinderEnabled = viewFinderEnabled
    }

    companion object {
        private const val ASSET_FILE_JSON = "BatchBarcodeScreen.json"

        /**
         * Loads default configuration from assets file: ${ASSET_FILE_JSON}.
         */
        private fun loadDefault(): BatchBarcodeScannerJsonConfiguration {
            val context = ContextHolder.getContext()
            val gson = GsonHelper.prepareGson()
            // The reader is closed by use even if parsing throws, and any exception propagates out
            // of the no-argument constructor.
            return getJsonReader(context, ASSET_FILE_JSON).use {
                // Reading the asset into a generic map first and then re-serializing it to a tree
                // lets the same Gson instance apply its registered adapters while building the
                // typed object.
                val map = gson.fromJson<Map<String, @JvmSuppressWildcards Any>>(
                    it.readText(),
                    object : TypeToken<Map<String, @JvmSuppressWildcards Any>>() {}.type
                )
                val jsonTree = gson.toJsonTree(map)
                gson.fromJson(jsonTree, BatchBarcodeScannerJsonConfiguration::class.java)
            }
        }

        /**
         * Loads configuration from json string.
         * @param input - upcoming json configuration
         * @return initialized configuration object with additional defaults
         */
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // Starts from the bundled asset defaults, then overlays the caller's JSON, so keys
            // missing from the input keep their asset values and the result is always a complete
            // configuration.
            val configuration = getJsonReader(ContextHolder.getContext(), ASSET_FILE_JSON).use {
                val map = gson.fromJson<MutableMap<String, @JvmSuppressWildcards Any?>>(
                    it.readText(),
                    object : TypeToken<MutableMap<String, @JvmSuppressWildcards Any?>>() {}.type
                )
                // Malformed input JSON makes Gson throw here, before any configuration object is
                // built.
                val inputMap = gson.fromJson<Map<String, @JvmSuppressWildcards Any>>(
                    input,
                    object : TypeToken<Map<String, @JvmSuppressWildcards Any>>() {}.type
                )
                // The input map is merged into the defaults map, which must stay mutable for this;
                // the merged map, not the raw input, is what gets deserialized.
                updateParameters(inputMap, map)
                val jsonTree = gson.toJsonTree(map)
                gson.fromJson(jsonTree, BatchBarcodeScannerJsonConfiguration::class.java)
            }
            // Native parameters are not part of the JSON, so they start at their defaults here.
            return BatchBarcodeScannerConfiguration(configuration)
        }
    }
}
