/*
 * Moves the check scanner screen's texts between a Map or JSON input, JSON output and a Parcel,
 * finding the text fields by reflection instead of through a hand-kept list. textFields picks
 * every declared String field, and the Map constructor, toJson and both Parcel directions loop
 * over what it returns, so a new String field joins all forms without further edits.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The user-visible texts and accessibility labels of the check scanner screen, one String per
 * "?key" its configuration names. Every field has an English default; the Map/JSON form, toJson
 * and the Parcel all carry every String field under its own name, in declaration order.
 */
data class FennoNexScreenTextLocalization(
    var topBarTitle: String = "Check Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan the front of the check",
    var introScreenTitle: String = "How to scan a check",
    var introScreenText: String = "Place the check on a flat, well-lit surface and hold your device over it, so that the " +
            "whole check is inside the frame.\n\nThe scanner will guide you to the right position and read the check " +
            "once it is steady.\n\nPress 'Start Scanning' to begin.",
    var introScreenDoneButton: String = "Start Scanning",

    var checkUserGuidanceNoCheckFound: String = "Looking for a check...",
    var checkUserGuidanceScanningProgress: String = "Scanning the check...",
    var checkUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    var checkUserGuidanceTooSmall: String = "Please move closer to the check.",
    var checkUserGuidanceBadPerspective: String = "Please hold your device straight over the check.",

    var checkNoCheckDetectedAlertTitle: String = "No check detected",
    var checkNoCheckDetectedAlertSubtitle: String = "No check could be found. Please make sure the whole check is inside the frame.",
    var checkImageNotGoodAlertTitle: String = "Image quality too low",
    var checkImageNotGoodAlertSubtitle: String = "The check could not be read. Please try again with better light.",
    var checkAlertRetryButton: String = "Retry",
    var checkAlertCloseScannerButton: String = "Close",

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
        // A key present with a null value is not skipped: its cast throws, unlike a missing key;
        // {"topBarTitle": "Scan checks"} changes that field only.
        textFields().filter { source.containsKey(it.name) }.forEach { it.set(this, source[it.name] as String) }
    }

    // JSON input passes through toMap, then the same per-key rules.
    constructor(json: JSONObject) : this(json.toMap())

    // copy() suffices because every field is an immutable String.
    fun clone(): FennoNexScreenTextLocalization = copy()

    // The key set is whatever textFields returns, so it matches the fields the Map constructor
    // reads.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply { textFields().forEach { put(it.name, it.get(this@FennoNexScreenTextLocalization)) } }

    // Only strings go into the Parcel, so there are no contents flags.
    override fun describeContents(): Int = 0

    // The read side loops over a fresh textFields call and must meet the strings in the same order
    // they are written here.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The type filter leaves only String fields, so the cast holds for each value.
        textFields().forEach { dest.writeString(it.get(this) as String) }
    }

    companion object {
        /**
         * The type filter drops the static Companion and CREATOR fields, whose types are not
         * String; being a function rather than a val, each call reflects again and unlocks the
         * private backing fields.
         */
        private fun textFields() = FennoNexScreenTextLocalization::class.java.declaredFields
            .filter { it.type == String::class.java }
            .onEach { it.isAccessible = true }

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexScreenTextLocalization> = object : Parcelable.Creator<FennoNexScreenTextLocalization> {
            // Begins from the defaults, then overwrites every text field from the Parcel.
            override fun createFromParcel(parcel: Parcel) = FennoNexScreenTextLocalization().apply {
                // Strings are taken one per field, in textFields order.
                textFields().forEach { it.set(this, parcel.readString()) }
            }

            // Supplies a null-filled array for reading arrays of this type.
            override fun newArray(size: Int): Array<FennoNexScreenTextLocalization?> = arrayOfNulls(size)
        }
    }
}
