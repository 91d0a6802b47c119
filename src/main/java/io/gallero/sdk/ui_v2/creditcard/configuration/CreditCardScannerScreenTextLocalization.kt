/*
 * Holds the user-facing texts of the credit card scanner screen as 25 mutable String properties,
 * each with an English default. The texts cover the top bar, intro screen, guidance hints,
 * completion messages, camera permission dialog and accessibility descriptions. Instances come
 * from the primary constructor, from a Map or JSONObject whose present keys override the defaults,
 * from clone(), or from a Parcel through CREATOR. toJson writes every property under a key named
 * exactly like the property, the same names the Map constructor looks up. clone(), writeToParcel
 * and createFromParcel all pass or read values by position in primary-constructor order, so those
 * three must change together with that parameter list.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is a non-null var, so callers can replace single texts after construction. The
 * defaults here are repeated literally in the Map constructor, so a changed default has to be
 * edited in both places, or Map-built and directly built instances will disagree.
 */
data class CreditCardScannerScreenTextLocalization(
    var topBarTitle: String = "Credit Card Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan the credit card",
    var introScreenTitle: String = "How to scan a credit card",
    var introScreenDoneButton: String = "Start Scanning",
    var introScreenText: String =
        "To quickly and securely input your credit card details, please hold your device over the credit card, so that the camera aligns with the numbers on the front of the card. \n\n" +
                "The scanner will guide you to the optimal scanning position. Once the scan is complete, your card details will automatically be extracted and processed.\n\n" +
                "Press 'Start Scanning' to begin.",

    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var completionOverlayIncompleteDataMessage: String = "Incomplete scan",

    // Accessibility labels.
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",

    // User guidance labels.
    var creditCardUserGuidanceNoCardFound: String = "Looking for credit card...",
    var creditCardUserGuidanceScanningProgress: String = "Scanning the credit card...",
    var creditCardUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    var creditCardUserGuidanceTooSmall: String = "Please move closer to the credit card.",
    var creditCardUserGuidanceBadPerspective: String = "Please hold your device straight over the credit card.",

    // Camera permission dialog.
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",

    // Accessibility labels.
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission"
) : Parcelable {
    // A key that is present must hold a non-null String; missing keys fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "Credit Card Scanner",
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        topUserGuidance = if (source.containsKey("topUserGuidance")) source["topUserGuidance"] as String else "Scan the credit card",
        introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan a credit card",
        introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start Scanning",
        introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String
            else "To quickly and securely input your credit card details, please hold your device over the credit card, so that the camera aligns with the numbers on the front of the card. \n\n" +
            "The scanner will guide you to the optimal scanning position. Once the scan is complete, your card details will automatically be extracted and processed.\n\n" +
            "Press 'Start Scanning' to begin.",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        completionOverlayIncompleteDataMessage = if (source.containsKey("completionOverlayIncompleteDataMessage")) source["completionOverlayIncompleteDataMessage"] as String else "Incomplete scan",
        accessibilityDescriptionOpenIntroScreenButton = if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) source["accessibilityDescriptionOpenIntroScreenButton"] as String else "Open introduction screen.",
        accessibilityDescriptionIntroScreenDoneButton = if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) source["accessibilityDescriptionIntroScreenDoneButton"] as String else "Start scanning",
        accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel",
        accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
        accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
        accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
        creditCardUserGuidanceNoCardFound = if (source.containsKey("creditCardUserGuidanceNoCardFound")) source["creditCardUserGuidanceNoCardFound"] as String else "Looking for credit card...",
        creditCardUserGuidanceScanningProgress = if (source.containsKey("creditCardUserGuidanceScanningProgress")) source["creditCardUserGuidanceScanningProgress"] as String else "Scanning the credit card...",
        creditCardUserGuidanceTooDark = if (source.containsKey("creditCardUserGuidanceTooDark")) source["creditCardUserGuidanceTooDark"] as String else "Too dark. Please turn on a light.",
        creditCardUserGuidanceTooSmall = if (source.containsKey("creditCardUserGuidanceTooSmall")) source["creditCardUserGuidanceTooSmall"] as String else "Please move closer to the credit card.",
        creditCardUserGuidanceBadPerspective = if (source.containsKey("creditCardUserGuidanceBadPerspective")) source["creditCardUserGuidanceBadPerspective"] as String else "Please hold your device straight over the credit card.",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant camera permission",
        accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Close screen without granting permission"
    )

    // Converts the JSONObject with the shared toMap helper and then applies the Map constructor's
    // per-key rules to the result. Those rules look up only the 25 property names, so any other
    // key is ignored. For example, a source holding only "topBarTitle" set to "Scan" gives
    // topBarTitle "Scan", while topBarCancelButton stays "Cancel".
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new instance by passing all 25 current values positionally, in primary-constructor
    // order. Strings are immutable, so later assignments to the copy's vars leave the original
    // untouched. A new property left out of this list gets its default in the copy. One inserted
    // in the middle of the constructor shifts every later value unless this argument list is
    // updated to match.
    fun clone(): CreditCardScannerScreenTextLocalization {
        return CreditCardScannerScreenTextLocalization(
            this.topBarTitle,
            this.topBarCancelButton,
            this.topUserGuidance,
            this.introScreenTitle,
            this.introScreenDoneButton,
            this.introScreenText,
            this.completionOverlaySuccessMessage,
            this.completionOverlayIncompleteDataMessage,
            this.accessibilityDescriptionOpenIntroScreenButton,
            this.accessibilityDescriptionIntroScreenDoneButton,
            this.accessibilityDescriptionCancelButton,
            this.accessibilityDescriptionFlashButton,
            this.accessibilityDescriptionZoomButton,
            this.accessibilityDescriptionFlipCameraButton,
            this.creditCardUserGuidanceNoCardFound,
            this.creditCardUserGuidanceScanningProgress,
            this.creditCardUserGuidanceTooDark,
            this.creditCardUserGuidanceTooSmall,
            this.creditCardUserGuidanceBadPerspective,
            this.cameraPermissionEnableCameraTitle,
            this.cameraPermissionEnableCameraExplanation,
            this.cameraPermissionEnableCameraButton,
            this.cameraPermissionCloseButton,
            this.accessibilityDescriptionCameraPermissionEnableCameraButton,
            this.accessibilityDescriptionCameraPermissionCloseButton
        )
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Writes one entry per property, 25 in all, each keyed by the property's own name. The Map
        // constructor looks up those same names, so renaming a key here without renaming it there
        // makes that value fall back to its default when read back in.
        return JSONObject().apply {
            // For a default instance the result starts with "topBarTitle" mapped to "Credit Card
            // Scanner" and "topBarCancelButton" mapped to "Cancel". It continues in declaration
            // order down to the permission close description.
            put("topBarTitle", topBarTitle)
            put("topBarCancelButton", topBarCancelButton)
            put("topUserGuidance", topUserGuidance)
            put("introScreenTitle", introScreenTitle)
            put("introScreenDoneButton", introScreenDoneButton)
            put("introScreenText", introScreenText)
            put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
            put("completionOverlayIncompleteDataMessage", completionOverlayIncompleteDataMessage)
            put("accessibilityDescriptionOpenIntroScreenButton", accessibilityDescriptionOpenIntroScreenButton)
            put("accessibilityDescriptionIntroScreenDoneButton", accessibilityDescriptionIntroScreenDoneButton)
            put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)
            put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
            put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
            put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
            put("creditCardUserGuidanceNoCardFound", creditCardUserGuidanceNoCardFound)
            put("creditCardUserGuidanceScanningProgress", creditCardUserGuidanceScanningProgress)
            put("creditCardUserGuidanceTooDark", creditCardUserGuidanceTooDark)
            put("creditCardUserGuidanceTooSmall", creditCardUserGuidanceTooSmall)
            put("creditCardUserGuidanceBadPerspective", creditCardUserGuidanceBadPerspective)
            put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
            put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
            put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
            put("cameraPermissionCloseButton", cameraPermissionCloseButton)
            put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
            put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
        }
    }

    // Returns 0 because only strings are written and no file descriptors, so the
    // CONTENTS_FILE_DESCRIPTOR bit is never needed.
    override fun describeContents(): Int = 0

    // Writes the 25 strings in primary-constructor order; flags are not consulted. Parcel data
    // carries no field names, so createFromParcel can rebuild the object only if it reads the same
    // count in the same order. Adding, removing or reordering a property therefore means editing
    // both methods together.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(topBarTitle)
        writeString(topBarCancelButton)
        writeString(topUserGuidance)
        writeString(introScreenTitle)
        writeString(introScreenDoneButton)
        writeString(introScreenText)
        writeString(completionOverlaySuccessMessage)
        writeString(completionOverlayIncompleteDataMessage)
        writeString(accessibilityDescriptionOpenIntroScreenButton)
        writeString(accessibilityDescriptionIntroScreenDoneButton)
        writeString(accessibilityDescriptionCancelButton)
        writeString(accessibilityDescriptionFlashButton)
        writeString(accessibilityDescriptionZoomButton)
        writeString(accessibilityDescriptionFlipCameraButton)
        writeString(creditCardUserGuidanceNoCardFound)
        writeString(creditCardUserGuidanceScanningProgress)
        writeString(creditCardUserGuidanceTooDark)
        writeString(creditCardUserGuidanceTooSmall)
        writeString(creditCardUserGuidanceBadPerspective)
        writeString(cameraPermissionEnableCameraTitle)
        writeString(cameraPermissionEnableCameraExplanation)
        writeString(cameraPermissionEnableCameraButton)
        writeString(cameraPermissionCloseButton)
        writeString(accessibilityDescriptionCameraPermissionEnableCameraButton)
        writeString(accessibilityDescriptionCameraPermissionCloseButton)
    }

    // The Parcelable.Creator that CREATOR exposes; it rebuilds instances from Parcels produced by
    // writeToParcel.
    class Creator : Parcelable.Creator<CreditCardScannerScreenTextLocalization> {
        override fun createFromParcel(parcel: Parcel): CreditCardScannerScreenTextLocalization {
            // Reads the 25 strings positionally into the primary constructor, so the first string
            // read becomes topBarTitle and the last becomes the permission close description. The
            // non-null assertions hold for Parcels written by writeToParcel, since every property
            // is a non-null String. A null string read at any position ends in a
            // NullPointerException instead.
            return CreditCardScannerScreenTextLocalization(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Lets the framework allocate typed arrays when unparceling arrays of this class. The
         * slots start as null and are filled by createFromParcel.
         */
        override fun newArray(size: Int): Array<CreditCardScannerScreenTextLocalization?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field. This is where Android's Parcel looks
         * it up by name when recreating this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScannerScreenTextLocalization> = Creator()

        /**
         * JvmStatic lets Java code call default() on the class itself. Each call returns a fresh
         * all-defaults instance, so changing its vars never affects what other callers receive.
         */
        @JvmStatic
        fun default(): CreditCardScannerScreenTextLocalization {
            return CreditCardScannerScreenTextLocalization()
        }
    }
}
