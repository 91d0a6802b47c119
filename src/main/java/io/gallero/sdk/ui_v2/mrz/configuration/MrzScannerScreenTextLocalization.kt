/*
 * Holds every user-facing and accessibility text of an MRZ scanning screen, each with an English
 * default, as mutable String properties. Instances can be created with defaults, copied with
 * duplicate, passed between Android components through @Parcelize, or converted to and from JSON.
 * toJson writes each property under its own name. The JSONObject constructor turns the object into
 * a map and hands it to the map constructor, which reads those same keys and falls back to the
 * default for any key that is absent.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MrzScannerScreenTextLocalization(
    var topBarTitle: String = "MRZ Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan your Identity Document",
    var finderViewUserGuidance: String = "Scan the MRZ",
    var introScreenTitle: String = "How to scan an MRZ",
    var introScreenDoneButton: String = "Start Scanning",
    var introScreenText: String = "The Machine Readable Zone (MRZ) is a special code on your ID document (such as a passport or ID card) that contains your personal information in a machine-readable format.\n\nTo scan it, simply hold your camera over the document, so that it aligns with the MRZ section. Once scanned, the data will be automatically processed, and you will be directed to the results screen.\n\nPress 'Start Scanning' to begin.",
    var completionOverlaySuccessMessage: String = "Scanned successfully",

    // ---------------- Accessibility strings
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",

    // Camera permission
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",

) : Parcelable {

    // Holds a factory so that callers can ask for an all-default instance without naming any
    // property.
    companion object {
        @JvmStatic
        fun default(): MrzScannerScreenTextLocalization {
            // Each call builds a fresh object, so changing a var on one returned instance never
            // changes the texts of another.
            return MrzScannerScreenTextLocalization()
        }
    }
    // Gives an independent instance carrying the current texts, so one configuration can be edited
    // while the original stays unchanged. Because every property is a String, reassigning a field
    // on the copy only replaces that copy's reference.
    fun duplicate(): MrzScannerScreenTextLocalization {
        // Passes every property by name. If a field is left out here, the copy quietly gets that
        // field's default text instead of the current value. For example, a customised topBarTitle
        // of "Scanner" would come back as "MRZ Scanner".
        return MrzScannerScreenTextLocalization(
            topBarTitle = topBarTitle,
            topBarCancelButton = topBarCancelButton,
            topUserGuidance = topUserGuidance,
            finderViewUserGuidance = finderViewUserGuidance,
            introScreenTitle = introScreenTitle,
            introScreenDoneButton = introScreenDoneButton,
            introScreenText = introScreenText,
            completionOverlaySuccessMessage = completionOverlaySuccessMessage,
            accessibilityDescriptionOpenIntroScreenButton = accessibilityDescriptionOpenIntroScreenButton,
            accessibilityDescriptionIntroScreenDoneButton = accessibilityDescriptionIntroScreenDoneButton,
            accessibilityDescriptionCancelButton = accessibilityDescriptionCancelButton,
            accessibilityDescriptionFlashButton = accessibilityDescriptionFlashButton,
            accessibilityDescriptionZoomButton = accessibilityDescriptionZoomButton,
            accessibilityDescriptionFlipCameraButton = accessibilityDescriptionFlipCameraButton,
            cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
            cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
            cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
            cameraPermissionCloseButton = cameraPermissionCloseButton,
            accessibilityDescriptionCameraPermissionEnableCameraButton = accessibilityDescriptionCameraPermissionEnableCameraButton,
            accessibilityDescriptionCameraPermissionCloseButton = accessibilityDescriptionCameraPermissionCloseButton,
        )
    }

    // Keys missing from the map fall back to the default texts; present keys must hold non-null strings.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "MRZ Scanner",
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        topUserGuidance = if (source.containsKey("topUserGuidance")) source["topUserGuidance"] as String else "Scan your Identity Document",
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) source["finderViewUserGuidance"] as String else "Scan the MRZ",
        introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan an MRZ",
        introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start Scanning",
        introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String else "The Machine Readable Zone (MRZ) is a special code on your ID document (such as a passport or ID card) that contains your personal information in a machine-readable format.\n\nTo scan it, simply hold your camera over the document, so that it aligns with the MRZ section. Once scanned, the data will be automatically processed, and you will be directed to the results screen.\n\nPress 'Start Scanning' to begin.",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        accessibilityDescriptionOpenIntroScreenButton = if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) source["accessibilityDescriptionOpenIntroScreenButton"] as String else "Open introduction screen.",
        accessibilityDescriptionIntroScreenDoneButton = if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) source["accessibilityDescriptionIntroScreenDoneButton"] as String else "Start scanning",
        accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel",
        accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
        accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
        accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant camera permission",
        accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Close screen without granting permission",
    )

    // The JSON path reuses the map constructor, so the same rules apply: a missing key yields the
    // default text, and a present key's value is cast to String.
    constructor(json: JSONObject) : this(source = json.toMap())
    // Always writes all 20 keys, whether or not a value differs from its default. Feeding the
    // result back into the JSONObject constructor therefore finds every key present and takes no
    // defaults.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // These key strings must match the ones the map constructor looks up. If only one side
            // is renamed, a written value is skipped on reading and that field silently falls back
            // to its default.
            put("topBarTitle", topBarTitle)
            put("topBarCancelButton", topBarCancelButton)
            put("topUserGuidance", topUserGuidance)
            put("finderViewUserGuidance", finderViewUserGuidance)
            put("introScreenTitle", introScreenTitle)
            put("introScreenDoneButton", introScreenDoneButton)
            // The intro text contains line breaks. JSONObject escapes them as \n when serialised,
            // and the string stored here keeps the real newline characters.
            put("introScreenText", introScreenText)
            put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
            // The accessibility keys follow the same name-equals-property rule as the visible
            // texts. A customised "Toggle flash" label, for example, is stored as
            // accessibilityDescriptionFlashButton.
            put("accessibilityDescriptionOpenIntroScreenButton", accessibilityDescriptionOpenIntroScreenButton)
            put("accessibilityDescriptionIntroScreenDoneButton", accessibilityDescriptionIntroScreenDoneButton)
            put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)
            put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
            put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
            put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
            // The camera-permission texts are written after the accessibility group, in the same
            // order as the constructor declares them. Key order has no effect on reading, because
            // the map constructor looks up each key by name.
            put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
            put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
            put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
            put("cameraPermissionCloseButton", cameraPermissionCloseButton)
            put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
            // This is the last put. apply returns the JSONObject it was called on, so the filled
            // object is what toJson returns.
            put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
        }
}
