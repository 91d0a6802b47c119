package io.gallero.sdk.ui.view.documentdata.configuration

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode

import android.util.DisplayMetrics

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorScreenJsonConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.JsonDocumentsDisplayConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.JsonFieldsDisplayConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import io.gallero.sdk.util.ContextHolder

import kotlin.math.roundToInt

/**
 * Wraps two parameter sets. JSON-serialisable screen settings go to params, while native-only
 * values such as drawable resource ids go to nativeParams. Every setter writes straight into one
 * of them, so the last call for a given setting wins.
 */
class DocumentDataExtractorConfiguration private constructor(
    val params: DocumentDataExtractorScreenJsonConfiguration,
    val nativeParams: DocumentDataExtractorNativeConfiguration =
        DocumentDataExtractorNativeConfiguration(),
) {

    /**
     * A configuration built with no arguments holds exactly the defaults from the bundled asset,
     * with native parameters at their defaults.
     */
    constructor() : this(readParams())

    /**
     * Replaces the accepted types with the converted list. An empty list is passed through
     * unchanged.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        documentTypes.map { it.toJson() }.also { params.acceptedDocumentTypes = it }
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Set the drawable resource icon to be used for the "Cancel button".
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        // Drawable resource ids only have meaning inside the app, so this value is kept in
        // nativeParams rather than in the JSON parameters.
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Set the localizable title to be used for the "Cancel button".
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Set the localizable title to be used for the "Clear button".
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        params.clearButtonTitle = clearButtonTitle
    }

    /**
     * Set the text to be used in the confidence value.
     */
    fun setConfidenceValue(text: String) {
        params.confidenceValue = text
    }

    /**
     * Set the color of the actions in the details screen.
     */
    fun setDetailsActionColor(color: Int) {
        params.detailsActionColor = color.toJsonColor()
    }

    /**
     * Set the color of the background for the details screen.
     */
    fun setDetailsBackgroundColor(color: Int) {
        params.detailsBackgroundColor = color.toJsonColor()
    }

    /**
     * Set the color of the primary UI element.
     */
    fun setDetailsPrimaryColor(color: Int) {
        params.detailsPrimaryColor = color.toJsonColor()
    }

    /**
     * Set the main display text for documents scanning fields used in the scan screen.
     * It maps the [DocumentProperties.defaultDisplayText] to the corresponding document type.
     */
    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        // Each map key becomes a title paired with that document's default display text. The order
        // of the result follows HashMap iteration, so no order is guaranteed.
        configuration.map { (key, property) ->
            JsonDocumentsDisplayConfiguration(
                normalizedDocumentName = key,
                defaultDisplayText = property.defaultDisplayText,
            )
        }.also { params.documentsDisplayConfiguration = it }
    }

    /**
     * Set the localizable title to be used in the camera permissions button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Set the localizable explanation text to enable the camera.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Set the list of excluded field types for scanning.
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        // The set is converted to a list for JSON. Duplicates are already impossible because the
        // input is a set, but the order is unspecified.
        params.excludedFieldTypes = excludedFields.toList()
    }

    /**
     * Set the color to be used for the field's confidence state with a high confidence.
     */
    fun setFieldConfidenceHighColor(color: Int) {
        params.fieldConfidenceHighColor = color.toJsonColor()
    }

    /**
     * Set the color to be used for the field's confidence state with a low confidence.
     */
    fun setFieldConfidenceLowColor(color: Int) {
        params.fieldConfidenceLowColor = color.toJsonColor()
    }

    /**
     * Set the color to be used for the field's confidence state with a moderate confidence.
     */
    fun setFieldConfidenceModerateColor(color: Int) {
        params.fieldConfidenceModerateColor = color.toJsonColor()
    }

    /**
     * Set the color to be used for the field's confidence state text color.
     */
    fun setFieldConfidenceTextColor(color: Int) {
        params.fieldConfidenceTextColor = color.toJsonColor()
    }

    /**
     * Set the text to be used in the fields count label.
     */
    fun setFieldsCountText(text: String) {
        params.fieldsCountText = text
    }

    /**
     * Set the color to be used in the text of the field's count label with.
     */
    fun setFieldsCountTextColor(color: Int) {
        params.fieldsCountTextColor = color.toJsonColor()
    }

    /**
     * Set the main display text for the scanning fields used in the scan screen.
     * It maps the [FieldProperties.defaultDisplayText] to the corresponding field type.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        // As with documents, each entry also carries the field's default display state. The output
        // order follows HashMap iteration.
        configuration.map { (key, property) ->
            JsonFieldsDisplayConfiguration(
                normalizedFieldName = key,
                defaultDisplayText = property.defaultDisplayText,
                defaultDisplayState = property.defaultDisplayState.toJson(),
            )
        }.also { params.fieldsDisplayConfiguration = it }
    }

    /**
     * Set the color used to draw the finder line.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Set the width in pixels of the finder line to be converted in dp.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts a pixel width to dp by dividing by xdpi/160 and rounding. For example, 6 px on
        // a screen with an xdpi of 480 gives 6 / 3 = 2 dp. When no context is held, null is passed
        // on instead of a width. The divisor is the physical horizontal dpi and not the density
        // bucket, so two devices with the same density class can give different results.
        params.finderLineWidth =
            ContextHolder.context()?.run {
                (finderLineWidth / (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
            }
    }

    /**
     * Set if the flash is enabled by default (`true`) or not (`false`).
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Set the title for the image's component.
     */
    fun setImageTitle(text: String) {
        params.imageTitle = text
    }

    /**
     * Set the title for the data not found component.
     */
    fun setNoDataTitle(text: String) {
        params.noDataTitle = text
    }

    /**
     * Set the [OrientationMode] used in the Camera screen.
     */
    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Set the text used for the scan of the back side of the Document.
     */
    fun setScanBackSideTitle(text: String) {
        params.scanBackSideTitle = text
    }

    /**
     * Set the text used for the scan of the front side of the Document.
     */
    fun setScanFrontSideTitle(text: String) {
        params.scanFrontSideTitle = text
    }

    /**
     * Set the text used when all the possible fields and sides are scanned.
     */
    fun setScannedEverythingTitle(text: String) {
        params.scannedEverythingTitle = text
    }

    /**
     * Set the text to be used for the start scanning title.
     */
    fun setStartScanningTitle(text: String) {
        params.startScanningTitle = text
    }

    /**
     * Set the localizable title to be used for the "Submit button".
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.submitButtonTitle = submitButtonTitle
    }

    /**
     * Set the background color of the tips for scanning.
     */
    fun setTipBackgroundColor(color: Int) {
        params.tipBackgroundColor = color.toJsonColor()
    }

    /**
     * Set the text color of the tips for scanning.
     */
    fun setTipTextColor(color: Int) {
        params.tipTextColor = color.toJsonColor()
    }

    /**
     * Set the background color of the top bar.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Set the color of the buttons in the top bar.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // The single "buttons" colour is stored as the active colour. The inactive colour stays at
        // its default unless setTopBarButtonsInactiveColor is called.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Set the color of the inactive buttons in the top bar.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Set if the Touch To Focus is enabled (`true`) or not (`false`).
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * Set if all the buttons should display using allCaps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    companion object {

        /**
         * Both readParams and fromJson load this asset as the base configuration, so renaming it
         * affects both paths.
         */
        private const val assetFileJson = "DocumentDataExtractorScreen.json"

        /**
         * Reads the default screen configuration from the bundled JSON asset.
         */
        private fun readParams(): DocumentDataExtractorScreenJsonConfiguration {
            val gson = GsonHelper.prepareGson()

            return getJsonReader(
                context = ContextHolder.context(),
                assetFileJson = assetFileJson,
            ).use { reader ->
                val jsonObj = gson.fromJson<Map<String, Any>>(
                    reader.readText(),
                    object : TypeToken<Map<String, Any>>() {}.type
                )
                // The text is first parsed into a generic map and then re-serialised into the
                // typed class. This keeps the default path in the same shape as fromJson, where
                // the map form is needed for merging.
                gson.fromJson(gson.toJsonTree(jsonObj), DocumentDataExtractorScreenJsonConfiguration::class.java)
            }
        }

        /**
         * Creates the [DocumentDataExtractorConfiguration] from [input].
         * @param input Doc data extraction configurations overriding the defaults
         */
        fun fromJson(input: String): DocumentDataExtractorConfiguration {
            val gson = GsonHelper.prepareGson()
            // The bundled defaults are read again on every call, so each configuration starts from
            // a fresh copy and never shares state with another instance.
            return getJsonReader(
                context = ContextHolder.context(),
                assetFileJson = assetFileJson,
            ).use { reader ->
                val jsonObj = gson.fromJson<MutableMap<String, Any?>>(
                    reader.readText(),
                    object : TypeToken<Map<String, Any>>() {}.type
                )
                // The overrides are parsed as a map whose values may be null. This lets the input
                // carry explicit nulls next to the keys it leaves out.
                val updatesMap = gson.fromJson<Map<String, Any>>(
                    input,
                    object : TypeToken<Map<String, Any?>>() {}.type
                )
                // The overrides are merged into the defaults read from the asset, so the input
                // only needs the keys it changes. The merge has to run before the tree is
                // converted to the typed configuration; otherwise the overrides would be dropped.
                updateParameters(updatesMap, jsonObj)
                val jsonConfiguration = gson.fromJson(
                    gson.toJsonTree(jsonObj),
                    DocumentDataExtractorScreenJsonConfiguration::class.java
                )
                // Only the screen parameters come from JSON. The native parameters always start at
                // their defaults here and can only be changed later through setters such as
                // setCancelButtonIcon.
                DocumentDataExtractorConfiguration(jsonConfiguration)
            }
        }
    }
}
