/*
 * Holds the JSON settings of the batch barcode screen as a parcelable data class of nullable,
 * mutable fields, and reports which of them were set. getIterator checks each field in declaration
 * order and emits a parameter entry only for fields that are not null. The entries name a field
 * but do not carry its value, so a consumer that needs the value must read it back from this same
 * configuration object. Keeping the field list and the iterator in step is manual: a property
 * added to the class appears in the iterator only when a matching line is added there too.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange

/**
 * JSON configuration of the batch barcode scanning screen (read with Gson from BatchBarcodeScreen.json
 * and the caller's JSON). A null field is not set and keeps the screen's default; delays are in seconds.
 */
@Parcelize
data class BatchBarcodeScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraZoomFactor: Double? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var engineMode: JsonEngineMode? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashEnabled: Boolean? = null,
    var touchToFocusEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var stripCheckDigits: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var useButtonsAllCaps: Boolean? = null,
    var gs1HandlingMode: JsonGs1HandlingMode? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null,
    var lowPowerMode: Boolean? = null,
    var barcodesCountText: String? = null,
    var barcodesCountTextColor: JsonColor? = null,
    var clearButtonTitle: String? = null,
    var detailsActionColor: JsonColor? = null,
    var detailsBackgroundColor: JsonColor? = null,
    var detailsPrimaryColor: JsonColor? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var fetchingStateText: String? = null,
    var noBarcodesTitle: String? = null,
    var submitButtonTitle: String? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var autoCancelTimeout: Int? = null,
    var initialScanningDelay: Double? = null,
    var viewFinderEnabled: Boolean? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
) : Parcelable

/**
 * Each line checks its field with takeIf, which re-reads the property through this, and then maps
 * a non-null result with ?.let to a fixed BatchBarcodeScannerParameter entry. The lambda ignores
 * the field's value, and listOfNotNull drops every unset field. Only null counts as unset, so
 * false, 0 or an empty string still produce an entry. For example, version = "1" and flashEnabled
 * = false, with everything else null, gives [Version, FlashEnabled]. A configuration with no
 * fields set gives an empty list.
 */
internal fun BatchBarcodeScannerJsonConfiguration.getIterator(): List<BatchBarcodeScannerParameter> {
    // Entries come out in the same order as the constructor properties. Code that relies on
    // position, such as applying settings in sequence, depends on this order. A field with no line
    // here is never reported, even when it is set.
    return listOfNotNull(
            version.takeIf { this.version != null }?.let { BatchBarcodeScannerParameter.Version },
            screen.takeIf { this.screen != null }?.let { BatchBarcodeScannerParameter.Screen },
            acceptedDocumentFormats.takeIf { this.acceptedDocumentFormats != null }?.let { BatchBarcodeScannerParameter.AcceptedDocumentFormats },
            barcodesExtensionFilter.takeIf { this.barcodesExtensionFilter != null }?.let { BatchBarcodeScannerParameter.BarcodesExtensionFilter },
            cameraOverlayColor.takeIf { this.cameraOverlayColor != null }?.let { BatchBarcodeScannerParameter.CameraOverlayColor },
            cameraModule.takeIf { this.cameraModule != null }?.let { BatchBarcodeScannerParameter.CameraModule },
            cameraZoomFactor.takeIf { this.cameraZoomFactor != null }?.let { BatchBarcodeScannerParameter.CameraZoomFactor },
            cameraZoomRange.takeIf { this.cameraZoomRange != null }?.let { BatchBarcodeScannerParameter.CameraZoomRange },
            cancelButtonTitle.takeIf { this.cancelButtonTitle != null }?.let { BatchBarcodeScannerParameter.CancelButtonTitle },
            engineMode.takeIf { this.engineMode != null }?.let { BatchBarcodeScannerParameter.EngineMode },
            finderLineColor.takeIf { this.finderLineColor != null }?.let { BatchBarcodeScannerParameter.FinderLineColor },
            finderLineWidth.takeIf { this.finderLineWidth != null }?.let { BatchBarcodeScannerParameter.FinderLineWidth },
            finderTextHint.takeIf { this.finderTextHint != null }?.let { BatchBarcodeScannerParameter.FinderTextHint },
            finderTextHintColor.takeIf { this.finderTextHintColor != null }?.let { BatchBarcodeScannerParameter.FinderTextHintColor },
            finderAspectRatio.takeIf { this.finderAspectRatio != null }?.let { BatchBarcodeScannerParameter.FinderAspectRatio },
            flashEnabled.takeIf { this.flashEnabled != null }?.let { BatchBarcodeScannerParameter.FlashEnabled },
            touchToFocusEnabled.takeIf { this.touchToFocusEnabled != null }?.let { BatchBarcodeScannerParameter.TouchToFocusEnabled },
            orientationLockMode.takeIf { this.orientationLockMode != null }?.let { BatchBarcodeScannerParameter.OrientationLockMode },
            minimumTextLength.takeIf { this.minimumTextLength != null }?.let { BatchBarcodeScannerParameter.MinimumTextLength },
            maximumTextLength.takeIf { this.maximumTextLength != null }?.let { BatchBarcodeScannerParameter.MaximumTextLength },
            minimum1DBarcodesQuietZone.takeIf { this.minimum1DBarcodesQuietZone != null }?.let { BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone },
            minFocusDistanceLock.takeIf { this.minFocusDistanceLock != null }?.let { BatchBarcodeScannerParameter.MinFocusDistanceLock },
            stripCheckDigits.takeIf { this.stripCheckDigits != null }?.let { BatchBarcodeScannerParameter.StripCheckDigits },
            useIATA2OF5Checksum.takeIf { this.useIATA2OF5Checksum != null }?.let { BatchBarcodeScannerParameter.UseIATA2OF5Checksum },
            useCode11Checksum.takeIf { this.useCode11Checksum != null }?.let { BatchBarcodeScannerParameter.UseCode11Checksum },
            successBeepEnabled.takeIf { this.successBeepEnabled != null }?.let { BatchBarcodeScannerParameter.SuccessBeepEnabled },
            topBarBackgroundColor.takeIf { this.topBarBackgroundColor != null }?.let { BatchBarcodeScannerParameter.TopBarBackgroundColor },
            topBarButtonsColor.takeIf { this.topBarButtonsColor != null }?.let { BatchBarcodeScannerParameter.TopBarButtonsColor },
            topBarButtonsInactiveColor.takeIf { this.topBarButtonsInactiveColor != null }?.let { BatchBarcodeScannerParameter.TopBarButtonsInactiveColor },
            barcodeFormats.takeIf { this.barcodeFormats != null }?.let { BatchBarcodeScannerParameter.BarcodeFormats },
            useButtonsAllCaps.takeIf { this.useButtonsAllCaps != null }?.let { BatchBarcodeScannerParameter.UseButtonsAllCaps },
            gs1HandlingMode.takeIf { this.gs1HandlingMode != null }?.let { BatchBarcodeScannerParameter.Gs1HandlingMode },
            msiPlesseyChecksumAlgorithm.takeIf { this.msiPlesseyChecksumAlgorithm != null }?.let { BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
            australiaPostCustomerFormat.takeIf { this.australiaPostCustomerFormat != null }?.let { BatchBarcodeScannerParameter.AustraliaPostCustomerFormat },
            lowPowerMode.takeIf { this.lowPowerMode != null }?.let { BatchBarcodeScannerParameter.LowPowerMode },
            barcodesCountText.takeIf { this.barcodesCountText != null }?.let { BatchBarcodeScannerParameter.BarcodesCountText },
            barcodesCountTextColor.takeIf { this.barcodesCountTextColor != null }?.let { BatchBarcodeScannerParameter.BarcodesCountTextColor },
            clearButtonTitle.takeIf { this.clearButtonTitle != null }?.let { BatchBarcodeScannerParameter.ClearButtonTitle },
            detailsActionColor.takeIf { this.detailsActionColor != null }?.let { BatchBarcodeScannerParameter.DetailsActionColor },
            detailsBackgroundColor.takeIf { this.detailsBackgroundColor != null }?.let { BatchBarcodeScannerParameter.DetailsBackgroundColor },
            detailsPrimaryColor.takeIf { this.detailsPrimaryColor != null }?.let { BatchBarcodeScannerParameter.DetailsPrimaryColor },
            enableCameraButtonTitle.takeIf { this.enableCameraButtonTitle != null }?.let { BatchBarcodeScannerParameter.EnableCameraButtonTitle },
            enableCameraExplanationText.takeIf { this.enableCameraExplanationText != null }?.let { BatchBarcodeScannerParameter.EnableCameraExplanationText },
            fetchingStateText.takeIf { this.fetchingStateText != null }?.let { BatchBarcodeScannerParameter.FetchingStateText },
            noBarcodesTitle.takeIf { this.noBarcodesTitle != null }?.let { BatchBarcodeScannerParameter.NoBarcodesTitle },
            submitButtonTitle.takeIf { this.submitButtonTitle != null }?.let { BatchBarcodeScannerParameter.SubmitButtonTitle },
            replaceCancelButtonWithIcon.takeIf { this.replaceCancelButtonWithIcon != null }?.let { BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon },
            cameraPreviewMode.takeIf { this.cameraPreviewMode != null }?.let { BatchBarcodeScannerParameter.CameraPreviewMode },
            autoCancelTimeout.takeIf { this.autoCancelTimeout != null }?.let { BatchBarcodeScannerParameter.AutoCancelTimeout },
            initialScanningDelay.takeIf { this.initialScanningDelay != null }?.let { BatchBarcodeScannerParameter.InitialScanningDelay },
            viewFinderEnabled.takeIf { this.viewFinderEnabled != null }?.let { BatchBarcodeScannerParameter.ViewFinderEnabled },
            overlayConfiguration.takeIf { this.overlayConfiguration != null }?.let { BatchBarcodeScannerParameter.OverlayConfiguration },
    )

}
