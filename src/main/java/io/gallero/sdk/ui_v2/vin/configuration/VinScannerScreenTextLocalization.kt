/*
 * Holds every piece of text the VIN scanner screens show, plus the accessibility descriptions for
 * their buttons, as 25 mutable String properties that start with English defaults, and can be
 * passed between Android components as a Parcelable. Instances come from the primary constructor,
 * from default(), from a key/value map, or from a JSONObject that toMap first turns into a map.
 * toJson writes out exactly the keys the map constructor looks for. Each key name appears twice,
 * once in the map constructor and once in toJson. Each default text also appears twice, in the
 * primary constructor and in the map constructor. Both copies must be changed together.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for VIN Scanner UI text localization
 */
@Parcelize
data class VinScannerScreenTextLocalization(
    var topBarTitle: String = "VIN Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Point the camera at the VIN",
    var finderViewUserGuidance: String = "Looking for VIN...",
    var introScreenTitle: String = "How to scan a VIN",
    var introScreenDoneButton: String = "Start Scanning",
    var introScreenText: String = "A VIN (Vehicle Identification Number) is a unique code you'll find on a vehicle's windshield or on the inside of the driver's door. \n\nTo scan, simply point your camera at the VIN, ensuring it's within the frame. The VIN will be automatically extracted.\n\nTap 'Start Scanning' to begin.",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open VIN Scanner introduction",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start VIN scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel VIN scanning",
    var vinConfirmationAlertTitle: String = "VIN detected",
    var vinConfirmationAlertCancelButton: String = "Cancel",
    var vinConfirmationAlertSubmitButton: String = "Submit",
    var accessibilityDescriptionConfirmationCancelButton: String = "Cancel VIN scanning",
    var accessibilityDescriptionConfirmationSubmitButton: String = "Submit VIN scan result",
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

    // Each default text is spelled out both in the primary constructor's parameter defaults and in
    // the map constructor's else branches, and default() uses only the former. Editing one copy
    // alone makes default() and a map with a missing key produce different text.
    companion object {
        @JvmStatic
        fun default(): VinScannerScreenTextLocalization = VinScannerScreenTextLocalization()
    }

    // A present key must hold a non-null String; a missing key falls back to the default text.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "VIN Scanner",
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        topUserGuidance = if (source.containsKey("topUserGuidance")) source["topUserGuidance"] as String else "Point the camera at the VIN",
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) source["finderViewUserGuidance"] as String else "Looking for VIN...",
        introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan a VIN",
        introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start Scanning",
        introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String
            else "A VIN (Vehicle Identification Number) is a unique code you'll find on a vehicle's windshield or on the inside of the driver's door. \n\nTo scan, simply point your camera at the VIN, ensuring it's within the frame. The VIN will be automatically extracted.\n\nTap 'Start Scanning' to begin.",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        accessibilityDescriptionOpenIntroScreenButton = if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) source["accessibilityDescriptionOpenIntroScreenButton"] as String
            else "Open VIN Scanner introduction",
        accessibilityDescriptionIntroScreenDoneButton = if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) source["accessibilityDescriptionIntroScreenDoneButton"] as String
            else "Start VIN scanning",
        accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel VIN scanning",
        vinConfirmationAlertTitle = if (source.containsKey("vinConfirmationAlertTitle")) source["vinConfirmationAlertTitle"] as String else "VIN detected",
        vinConfirmationAlertCancelButton = if (source.containsKey("vinConfirmationAlertCancelButton")) source["vinConfirmationAlertCancelButton"] as String else "Cancel",
        vinConfirmationAlertSubmitButton = if (source.containsKey("vinConfirmationAlertSubmitButton")) source["vinConfirmationAlertSubmitButton"] as String else "Submit",
        accessibilityDescriptionConfirmationCancelButton = if (source.containsKey("accessibilityDescriptionConfirmationCancelButton")) source["accessibilityDescriptionConfirmationCancelButton"] as String
            else "Cancel VIN scanning",
        accessibilityDescriptionConfirmationSubmitButton = if (source.containsKey("accessibilityDescriptionConfirmationSubmitButton")) source["accessibilityDescriptionConfirmationSubmitButton"] as String
            else "Submit VIN scan result",
        accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
        accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
        accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String
            else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String
            else "Tap to grant camera permission",
        accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String
            else "Close screen without granting permission",
    )

    // The JSON object is converted by toMap and passed to the map constructor, so the same rules
    // hold: an absent key keeps its default, and a present key whose mapped value is not a String
    // makes the cast throw. For example, an object with only topBarTitle set to Scan yields that
    // title and the default text for the other 24 fields.
    constructor(json: JSONObject) : this(json.toMap())

    // copy() with no arguments copies all 25 properties into a new instance. Strings are
    // immutable, so reassigning a var on the duplicate does not change the original, which matters
    // because every property here is mutable.
    fun duplicate(): VinScannerScreenTextLocalization = copy()

    // Writes all 25 properties unconditionally, including ones still equal to their defaults, so
    // the output always has the full key set. The key strings must match those the map constructor
    // reads, or a round trip through the JSONObject constructor falls back to the default for any
    // mismatched field. Every property is a non-null String, so no put here stores null, which in
    // org.json would remove the key instead.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("topBarTitle", topBarTitle)
        put("topBarCancelButton", topBarCancelButton)
        put("topUserGuidance", topUserGuidance)
        put("finderViewUserGuidance", finderViewUserGuidance)
        put("introScreenTitle", introScreenTitle)
        put("introScreenDoneButton", introScreenDoneButton)
        // The blank lines in this text are real newline characters; JSONObject escapes them as \n
        // when the object is turned into text.
        put("introScreenText", introScreenText)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        put("accessibilityDescriptionOpenIntroScreenButton", accessibilityDescriptionOpenIntroScreenButton)
        put("accessibilityDescriptionIntroScreenDoneButton", accessibilityDescriptionIntroScreenDoneButton)
        put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)
        // vinConfirmationAlertCancelButton and topBarCancelButton are separate keys that share the
        // default Cancel, so a map or JSON that sets only one leaves the other at Cancel.
        put("vinConfirmationAlertTitle", vinConfirmationAlertTitle)
        put("vinConfirmationAlertCancelButton", vinConfirmationAlertCancelButton)
        put("vinConfirmationAlertSubmitButton", vinConfirmationAlertSubmitButton)
        // This key is distinct from accessibilityDescriptionCancelButton even though both default
        // to Cancel VIN scanning, so each must be set on its own to change both.
        put("accessibilityDescriptionConfirmationCancelButton", accessibilityDescriptionConfirmationCancelButton)
        put("accessibilityDescriptionConfirmationSubmitButton", accessibilityDescriptionConfirmationSubmitButton)
        put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
        put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
        put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
        // apply returns the JSONObject itself after this last put, so toJson yields the filled
        // object.
        put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
    }
}
