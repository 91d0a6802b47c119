/*
 * Holds every user-visible text and accessibility label of the document data extractor screen as
 * mutable String properties, and converts them without naming any property. The companion's
 * textFields lists the class's String fields by reflection, and the map constructor, toJson,
 * writeToParcel and the Parcel creator all loop over that list. Adding a String property therefore
 * puts it into every form at once, while a property of another type is left out of all of them.
 * Writing and reading the Parcel both depend on textFields returning the fields in the same order
 * each time.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The user-visible texts and accessibility labels of the document data extractor screen, one String per
 * "?key" its configuration names. Every field has an English default; the Map/JSON form, toJson
 * and the Parcel all carry every String field under its own name, in declaration order.
 */
data class DocumentDataExtractorScreenTextLocalization(
    var topBarTitle: String = "Document Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan your document",
    var introScreenTitle: String = "How to scan a document",
    var introScreenText: String = "Place the document on a flat, well-lit surface and hold your device over it, so that " +
            "the whole document is inside the frame.\n\nThe scanner will guide you to the right position and extract " +
            "the document's data once it is steady.\n\nPress 'Start Scanning' to begin.",
    var introScreenDoneButton: String = "Start Scanning",

    var documentUserGuidanceNoDocumentFound: String = "Looking for a document...",
    var documentUserGuidanceScanningProgress: String = "Scanning the document...",
    var documentUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    var documentUserGuidanceTooSmall: String = "Please move closer to the document.",
    var documentUserGuidanceBadPerspective: String = "Please hold your device straight over the document.",

    var documentDataExtractorNoDocumentDetectedAlertTitle: String = "No document detected",
    var documentDataExtractorNoDocumentDetectedAlertSubtitle: String = "No document could be found. Please make sure the whole document is inside the frame.",
    var documentDataExtractorCantProcessDocumentAlertTitle: String = "Document cannot be processed",
    var documentDataExtractorCantProcessDocumentAlertSubtitle: String = "The document's data could not be read. Please try again with better light.",
    var documentDataExtractorScanningTooLongAlertTitle: String = "Scanning takes too long",
    var documentDataExtractorScanningTooLongAlertSubtitle: String = "Please hold the document steady inside the frame and try again.",
    var documentDataExtractorUnsupportedDocumentAlertTitle: String = "Unsupported document",
    var documentDataExtractorUnsupportedDocumentAlertSubtitle: String = "This type of document is not supported.",
    var documentDataExtractorAlertRetryButton: String = "Retry",
    var documentDataExtractorAlertCloseScannerButton: String = "Close",

    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",

    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var accessibilityDescriptionRetryButton: String = "Retry",
    var accessibilityDescriptionCloseScannerButton: String = "Close scanner",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable {
    /** Missing keys keep their defaults; a present key must hold a String. */
    constructor(source: Map<String, Any?>) : this() {
        // The primary constructor first sets every default, then only the keys present in source
        // overwrite their fields. A null or non-String value under a present key makes the cast
        // throw, and keys that name no field are ignored.
        textFields().filter { source.containsKey(it.name) }.forEach { it.set(this, source[it.name] as String) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    // copy() is enough here because every field holds an immutable String, so the clone shares
    // nothing mutable with the original.
    fun clone(): DocumentDataExtractorScreenTextLocalization = copy()

    // Writes one entry per String field under the field's name, so the output keys are exactly the
    // keys the map constructor reads back. The config argument does not change the output.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply { textFields().forEach { put(it.name, it.get(this@DocumentDataExtractorScreenTextLocalization)) } }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the Strings in textFields order, with no count and no names. createFromParcel
        // must read them back with one readString per field in that same order, or the values land
        // in the wrong fields.
        textFields().forEach { dest.writeString(it.get(this) as String) }
    }

    companion object {
        /**
         * declaredFields returns the private backing fields of the properties, which is why each
         * one is made accessible before get or set. The type filter keeps only the String fields.
         */
        private fun textFields() = DocumentDataExtractorScreenTextLocalization::class.java.declaredFields
            .filter { it.type == String::class.java }
            .onEach { it.isAccessible = true }

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractorScreenTextLocalization> = object : Parcelable.Creator<DocumentDataExtractorScreenTextLocalization> {
            // Starts from the default instance and then overwrites every String field from the
            // Parcel, so the defaults never survive here.
            override fun createFromParcel(parcel: Parcel) = DocumentDataExtractorScreenTextLocalization().apply {
                textFields().forEach { it.set(this, parcel.readString()) }
            }

            override fun newArray(size: Int): Array<DocumentDataExtractorScreenTextLocalization?> = arrayOfNulls(size)
        }
    }
}
