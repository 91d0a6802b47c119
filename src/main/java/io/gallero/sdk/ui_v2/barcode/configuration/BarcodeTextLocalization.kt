/*
 * Holds the barcode scanner screen's 40 texts as mutable String fields with English defaults, and
 * moves them between a Map or JSON input, JSON output and a Parcel through one name list.
 * FIELD_NAMES drives the Map constructor, toJson and both Parcel directions, with get and set
 * reaching each backing field by reflection, so a field left out of that list keeps its value in
 * memory but is skipped by all three forms.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The texts of the barcode scanner screen. A text given as "?name" in the screen configuration is
 * looked up here by the name of its field.
 */
data class BarcodeTextLocalization(
    var topBarTitle: String = "Scan Item",
    var topBarCancelButton: String = "Cancel",
    var userGuidance: String = "Move the finder over a barcode",
    var singleModeConfirmationCancelButton: String = "Close",
    var multipleModeSheetTitle: String = "%d items",
    var sheetPlaceholderTitle: String = "No barcodes here!",
    var sheetPlaceholderSubtitle: String = "Move the finder over a barcode to scan it.",
    var sheetClearAllButton: String = "Clear all",
    var sheetResetButton: String = "Reset",
    var sheetStartScanningButton: String = "Start scanning",
    var sheetSubmitButton: String = "Submit",
    var findAndPickSheetTitle: String = "%d/%d scanned",
    var findAndPickSheetBarcodeItemSubtitle: String = "%d/%d",
    var findAndPickCompleteAlertTitle: String = "All codes found!",
    var findAndPickCompleteAlertSubtitle: String = "All the expected codes have been scanned.",
    var findAndPickCompleteAlertSubmitButton: String = "Submit",
    var findAndPickCompleteAlertCancelButton: String = "Cancel",
    var findAndPickPartialAlertTitle: String = "Incomplete scan!",
    var findAndPickPartialAlertSubtitle: String = "Not all the expected codes have been scanned. Submit anyway?",
    var findAndPickPartialAlertSubmitButton: String = "Submit",
    var findAndPickPartialAlertCancelButton: String = "Cancel",
    var manualCountEditDialogTitle: String = "Update count",
    var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",
    var manualCountEditDialogUpdateButton: String = "Update",
    var manualCountEditDialogCancelButton: String = "Cancel",
    var barcodeInfoMappingLoadingMessage: String = "Loading barcode data...",
    var barcodeInfoMappingErrorStateTitle: String = "Connection error!",
    var barcodeInfoMappingErrorStateSubtitle: String = "The barcode data could not be loaded.",
    var barcodeInfoMappingErrorStateRetryButton: String = "Retry",
    var barcodeInfoMappingErrorStateCancelButton: String = "Cancel",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable {

    /** Keys missing from the map keep their default texts; present keys must hold strings. */
    constructor(source: Map<String, Any?>) : this() {
        // A null value is skipped like a missing key and keeps the default, while a non-String
        // value makes the cast throw; {"topBarTitle": "Scan"} changes only that one field.
        FIELD_NAMES.forEach { name -> (source[name] as String?)?.let { set(name, it) } }
    }

    // JSON input goes through toMap into the Map constructor, so the same per-key rules apply.
    constructor(json: JSONObject) : this(json.toMap())

    // Every field is an immutable String, so setting a var on the clone leaves the original
    // unchanged.
    fun clone(): BarcodeTextLocalization = copy()

    // Walks FIELD_NAMES in order and reads each value by reflection, so the output has exactly the
    // listed keys, defaults included.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply { FIELD_NAMES.forEach { put(it, this@BarcodeTextLocalization.get(it)) } }

    // Only strings are written, so there are no contents flags.
    override fun describeContents(): Int = 0

    // Writes one string per listed name in list order, the order createFromParcel reads them back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        FIELD_NAMES.forEach { dest.writeString(get(it)) }
    }

    // Finds the name among this class's declared fields and unlocks the private backing field; a
    // listed name with no such field throws NoSuchFieldException, so renaming a field means
    // renaming its entry too.
    private fun get(name: String): String =
        javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this) as String

    // Assigns straight to the backing field; Map and Parcel input both arrive here.
    private fun set(name: String, value: String) =
        javaClass.getDeclaredField(name).also { it.isAccessible = true }.set(this, value)

    companion object {
        // One entry per text field, in Parcel order: an entry added here needs a matching field,
        // and reordering the list changes the Parcel layout.
        private val FIELD_NAMES = listOf(
            "topBarTitle",
            "topBarCancelButton",
            "userGuidance",
            "singleModeConfirmationCancelButton",
            "multipleModeSheetTitle",
            "sheetPlaceholderTitle",
            "sheetPlaceholderSubtitle",
            "sheetClearAllButton",
            "sheetResetButton",
            "sheetStartScanningButton",
            "sheetSubmitButton",
            "findAndPickSheetTitle",
            "findAndPickSheetBarcodeItemSubtitle",
            "findAndPickCompleteAlertTitle",
            "findAndPickCompleteAlertSubtitle",
            "findAndPickCompleteAlertSubmitButton",
            "findAndPickCompleteAlertCancelButton",
            "findAndPickPartialAlertTitle",
            "findAndPickPartialAlertSubtitle",
            "findAndPickPartialAlertSubmitButton",
            "findAndPickPartialAlertCancelButton",
            "manualCountEditDialogTitle",
            "manualCountEditDialogInfo",
            "manualCountEditDialogUpdateButton",
            "manualCountEditDialogCancelButton",
            "barcodeInfoMappingLoadingMessage",
            "barcodeInfoMappingErrorStateTitle",
            "barcodeInfoMappingErrorStateSubtitle",
            "barcodeInfoMappingErrorStateRetryButton",
            "barcodeInfoMappingErrorStateCancelButton",
            "accessibilityDescriptionCancelButton",
            "accessibilityDescriptionFlashButton",
            "accessibilityDescriptionZoomButton",
            "accessibilityDescriptionFlipCameraButton",
            "cameraPermissionEnableCameraTitle",
            "cameraPermissionEnableCameraExplanation",
            "cameraPermissionEnableCameraButton",
            "cameraPermissionCloseButton",
            "accessibilityDescriptionCameraPermissionEnableCameraButton",
            "accessibilityDescriptionCameraPermissionCloseButton",
        )

        // @JvmField exposes CREATOR as the static field that Android's Parcelable lookup expects.
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeTextLocalization> = object : Parcelable.Creator<BarcodeTextLocalization> {
            // Starts from the defaults and overwrites each listed field with the next string; a
            // null string fails the !! with NullPointerException.
            override fun createFromParcel(parcel: Parcel) =
                BarcodeTextLocalization().apply { FIELD_NAMES.forEach { set(it, parcel.readString()!!) } }

            // Supplies a null-filled array for Parcel array reads.
            override fun newArray(size: Int): Array<BarcodeTextLocalization?> = arrayOfNulls(size)
        }

        // @JvmStatic lets Java call default() on the class, and each call returns a new mutable
        // instance.
        @JvmStatic
        fun default(): BarcodeTextLocalization = BarcodeTextLocalization()
    }
}
