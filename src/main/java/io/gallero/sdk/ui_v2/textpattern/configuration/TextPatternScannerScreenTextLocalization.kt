/*
 * Holds the 25 texts and accessibility descriptions shown on the text pattern scanner screen and
 * converts them to and from three forms. toJson writes each property under its own name, and the
 * JSONObject and Map constructors read the same keys back. writeToParcel and
 * Creator.createFromParcel move the same properties through an Android Parcel, matched only by
 * position. duplicate builds an independent copy. Every default text appears twice, once as a
 * primary-constructor default and once as a fallback in the Map constructor, so a changed default
 * must be edited in both places.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/** Text localization configuration for the text pattern scanner screen. */
data class TextPatternScannerScreenTextLocalization(
        /** Text visible in the top bar title. */
        var topBarTitle: String = "Text Scanner",

        /** Text visible in the top bar cancel button. */
        var topBarCancelButton: String = "Cancel",

        /** Text visible in the user guidance text view in the top bar. */
        var topUserGuidance: String = "Locate the text you are looking for",

        /** Text visible in the user guidance text view in the finder view. */
        var finderViewUserGuidance: String = "Scanning for text pattern...",

        /** Text visible on the introduction screen as a heading. */
        var introScreenTitle: String = "How to scan text",

        /** Text visible in the introduction screen dismiss button. */
        var introScreenDoneButton: String = "Start Scanning",

        /** Text visible in the introduction screen. */
        var introScreenText: String =
                "To scan a single line of text, please hold your device so that the camera viewfinder clearly captures the text you want to scan. Please ensure the text is properly aligned. Once the scan is complete, the text will be automatically extracted.\n\nPress 'Start Scanning' to begin.",

        /** Text visible on the overlay screen whenever a scanning process is successful */
        var completionOverlaySuccessMessage: String = "Scanned successfully",


        // ACCESSIBILITY
        /** Content description read on the button that opens the introduction screen. */
        var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",

        /** Content description read on the Introduction screen done button. */
        var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",

        /** Content description read on the top bar cancel button. */
        var accessibilityDescriptionCancelButton: String = "Cancel",

        // CONFIRMATION ALERT
        /** Text visible in the title of the confirmation alert. */
        var textPatternConfirmationAlertTitle: String = "Text Detected!",

        /** Text visible in the confirmation alert cancel button. */
        var textPatternConfirmationAlertCancelButton: String = "Retry",

        /** Text visible in the confirmation alert submit button. */
        var textPatternConfirmationAlertSubmitButton: String = "Submit",

        /** Content description read on the confirmation cancel button. */
        var accessibilityDescriptionConfirmationCancelButton: String = "Retry",

        /** Content description read on the confirmation submit button. */
        var accessibilityDescriptionConfirmationSubmitButton: String = "Submit",

       /** Content description read on the Flash button. */
        var accessibilityDescriptionFlashButton: String = "Toggle flash",

        /** Content description read on the Zoom button. */
        var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",

        /** Content description read for the "flip camera" button on the camera preview. */
        var accessibilityDescriptionFlipCameraButton: String = "Flip camera",

        // CAMERA PERMISSION
        /** Text visible in the enable camera warning screen title. */
        var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",

        /** Text visible in the enable camera warning screen subtitle. */
        var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",

        /** Text visible in the enable camera warning screen button. */
        var cameraPermissionEnableCameraButton: String = "Grant permission",

        /** Text visible in the enable camera warning screen top left close button. */
        var cameraPermissionCloseButton: String = "Close",

        /** Content description read on the enable camera warning screen button. */
        var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",

        /** Content description read on the enable camera warning screen close button. */
        var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable {
    // Builds the JSON form with one string entry per property, 25 in total. The key spellings must
    // match the keys the Map constructor looks up. If a property is renamed in only one place, its
    // value is dropped on read and replaced by the default text.
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // A new object is built on every call, so a caller can edit the returned JSON without
        // affecting this instance or later results.
        val result = JSONObject()
        // Keys are spelled exactly like the property names, which is the convention the Map
        // constructor depends on.
        result.put("topBarTitle", topBarTitle)
        result.put("topBarCancelButton", topBarCancelButton)
        result.put("topUserGuidance", topUserGuidance)
        result.put("finderViewUserGuidance", finderViewUserGuidance)
        result.put("introScreenTitle", introScreenTitle)
        result.put("introScreenDoneButton", introScreenDoneButton)
        result.put("introScreenText", introScreenText)
        // This line ends the group of eight visible screen texts, written in the same order as the
        // constructor parameters.
        result.put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)

        // The accessibility entries are wrapped over several lines only because of their length;
        // each call still writes one key and one value.
        result.put(
                "accessibilityDescriptionOpenIntroScreenButton",
                accessibilityDescriptionOpenIntroScreenButton
        )
        result.put(
                "accessibilityDescriptionIntroScreenDoneButton",
                accessibilityDescriptionIntroScreenDoneButton
        )
        // This is the last of the three general accessibility descriptions, after the intro-screen
        // open and done buttons.
        result.put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)

        // The confirmation alert texts start here: a title and two button labels, followed by the
        // matching button descriptions.
        result.put("textPatternConfirmationAlertTitle", textPatternConfirmationAlertTitle)
        result.put(
                "textPatternConfirmationAlertCancelButton",
                textPatternConfirmationAlertCancelButton
        )
        result.put(
                "textPatternConfirmationAlertSubmitButton",
                textPatternConfirmationAlertSubmitButton
        )
        // The confirmation buttons have their own spoken descriptions, separate from the visible
        // labels written just above, so the two can differ.
        result.put(
                "accessibilityDescriptionConfirmationCancelButton",
                accessibilityDescriptionConfirmationCancelButton
        )
        result.put(
                "accessibilityDescriptionConfirmationSubmitButton",
                accessibilityDescriptionConfirmationSubmitButton
        )
        // These are the descriptions for the three camera controls: flash, zoom and flip camera.
        result.put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
        result.put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
        result.put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)

        // The camera permission warning screen texts start here: title, explanation, grant button
        // and close button.
        result.put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        result.put(
                "cameraPermissionEnableCameraExplanation",
                cameraPermissionEnableCameraExplanation
        )
        result.put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        result.put("cameraPermissionCloseButton", cameraPermissionCloseButton)

        // These are the two spoken descriptions for the permission screen buttons, written last,
        // as in the constructor.
        result.put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
        result.put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)

        // The object now holds all 25 keys. None is skipped, because no property can be null.
        return result
    }

    // Holds the CREATOR that Android requires for Parcelable types, and a factory for an
    // all-default instance.
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternScannerScreenTextLocalization> = Creator()

        @JvmStatic
        fun default(): TextPatternScannerScreenTextLocalization {
            // Calls the primary constructor with no arguments, so every property takes its
            // declared default text.
            return TextPatternScannerScreenTextLocalization()
        }
    }

    // The Parcel holds only strings, so there are no special contents such as file descriptors to
    // report.
    override fun describeContents(): Int {
        // Zero means no special content flags apply.
        return 0
    }

    // Converts the JSON object with toMap and passes the map to the Map constructor below. The
    // keys read there are the same ones toJson writes, so a JSON object from toJson can be passed
    // straight back in.
    constructor(json: JSONObject) : this(toMap(json))

    // Keys missing from the map fall back to the default texts; present values must be non-null strings.
    constructor(source: Map<String, Any?>) : this(
            topBarTitle = (if (source.containsKey("topBarTitle")
            ) source["topBarTitle"] else "Text Scanner") as String,
            topBarCancelButton = (if (source.containsKey("topBarCancelButton")
            ) source["topBarCancelButton"] else "Cancel") as String,
            topUserGuidance = (if (source.containsKey("topUserGuidance")
            ) source["topUserGuidance"] else "Locate the text you are looking for") as String,
            finderViewUserGuidance = (if (source.containsKey("finderViewUserGuidance")
            ) source["finderViewUserGuidance"] else "Scanning for text pattern...") as String,
            introScreenTitle = (if (source.containsKey("introScreenTitle")
            ) source["introScreenTitle"] else "How to scan text") as String,
            introScreenDoneButton = (if (source.containsKey("introScreenDoneButton")
            ) source["introScreenDoneButton"] else "Start Scanning") as String,
            introScreenText = (if (source.containsKey("introScreenText")) source["introScreenText"] else """To scan a single line of text, please hold your device so that the camera viewfinder clearly captures the text you want to scan. Please ensure the text is properly aligned. Once the scan is complete, the text will be automatically extracted.

Press 'Start Scanning' to begin.""") as String,
            completionOverlaySuccessMessage = (if (source.containsKey("completionOverlaySuccessMessage")
            ) source["completionOverlaySuccessMessage"] else "Scanned successfully") as String,
            accessibilityDescriptionOpenIntroScreenButton = (if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")
            ) source["accessibilityDescriptionOpenIntroScreenButton"] else "Open introduction screen.") as String,
            accessibilityDescriptionIntroScreenDoneButton = (if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")
            ) source["accessibilityDescriptionIntroScreenDoneButton"] else "Start scanning") as String,
            accessibilityDescriptionCancelButton = (if (source.containsKey("accessibilityDescriptionCancelButton")
            ) source["accessibilityDescriptionCancelButton"] else "Cancel") as String,
            textPatternConfirmationAlertTitle = (if (source.containsKey("textPatternConfirmationAlertTitle")
            ) source["textPatternConfirmationAlertTitle"] else "Text Detected!") as String,
            textPatternConfirmationAlertCancelButton = (if (source.containsKey("textPatternConfirmationAlertCancelButton")
            ) source["textPatternConfirmationAlertCancelButton"] else "Retry") as String,
            textPatternConfirmationAlertSubmitButton = (if (source.containsKey("textPatternConfirmationAlertSubmitButton")
            ) source["textPatternConfirmationAlertSubmitButton"] else "Submit") as String,
            accessibilityDescriptionConfirmationCancelButton = (if (source.containsKey("accessibilityDescriptionConfirmationCancelButton")
            ) source["accessibilityDescriptionConfirmationCancelButton"] else "Retry") as String,
            accessibilityDescriptionConfirmationSubmitButton = (if (source.containsKey("accessibilityDescriptionConfirmationSubmitButton")
            ) source["accessibilityDescriptionConfirmationSubmitButton"] else "Submit") as String,
            accessibilityDescriptionFlashButton = (if (source.containsKey("accessibilityDescriptionFlashButton")
            ) source["accessibilityDescriptionFlashButton"] else "Toggle flash") as String,
            accessibilityDescriptionZoomButton = (if (source.containsKey("accessibilityDescriptionZoomButton")
            ) source["accessibilityDescriptionZoomButton"] else "Toggle camera zoom") as String,
            accessibilityDescriptionFlipCameraButton = (if (source.containsKey("accessibilityDescriptionFlipCameraButton")
            ) source["accessibilityDescriptionFlipCameraButton"] else "Flip camera") as String,
            cameraPermissionEnableCameraTitle = (if (source.containsKey("cameraPermissionEnableCameraTitle")
            ) source["cameraPermissionEnableCameraTitle"] else "Camera permission denied!") as String,
            cameraPermissionEnableCameraExplanation = (if (source.containsKey("cameraPermissionEnableCameraExplanation")
            ) source["cameraPermissionEnableCameraExplanation"] else "Please allow the usage of the camera to start the scanning process.") as String,
            cameraPermissionEnableCameraButton = (if (source.containsKey("cameraPermissionEnableCameraButton")
            ) source["cameraPermissionEnableCameraButton"] else "Grant permission") as String,
            cameraPermissionCloseButton = (if (source.containsKey("cameraPermissionCloseButton")
            ) source["cameraPermissionCloseButton"] else "Close") as String,
            accessibilityDescriptionCameraPermissionEnableCameraButton  = (if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")
            ) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] else "Tap to grant camera permission") as String,
            accessibilityDescriptionCameraPermissionCloseButton  = (if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")
            ) source["accessibilityDescriptionCameraPermissionCloseButton"] else "Close screen without granting permission") as String
    )

    // Passes all 25 current values positionally, in primary-constructor order. Every parameter is
    // a String, so swapping two arguments would still compile but would silently exchange two
    // texts. The result is a separate object whose var properties can be changed without touching
    // this one.
    fun duplicate() = TextPatternScannerScreenTextLocalization(
            topBarTitle,
            topBarCancelButton,
            topUserGuidance,
            finderViewUserGuidance,
            introScreenTitle,
            introScreenDoneButton,
            introScreenText,
            completionOverlaySuccessMessage,
            accessibilityDescriptionOpenIntroScreenButton,
            accessibilityDescriptionIntroScreenDoneButton,
            accessibilityDescriptionCancelButton,
            textPatternConfirmationAlertTitle,
            textPatternConfirmationAlertCancelButton,
            textPatternConfirmationAlertSubmitButton,
            accessibilityDescriptionConfirmationCancelButton,
            accessibilityDescriptionConfirmationSubmitButton,
            accessibilityDescriptionFlashButton,
            accessibilityDescriptionZoomButton,
            accessibilityDescriptionFlipCameraButton,
            cameraPermissionEnableCameraTitle,
            cameraPermissionEnableCameraExplanation,
            cameraPermissionEnableCameraButton,
            cameraPermissionCloseButton,
            accessibilityDescriptionCameraPermissionEnableCameraButton,
            accessibilityDescriptionCameraPermissionCloseButton
    )

    // Writes all 25 properties as strings in primary-constructor order. createFromParcel reads
    // them back purely by position, with no keys, so both methods must keep the same sequence.
    // Reordering or adding a property in only one of them shifts every later value into the wrong
    // field.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // apply makes the Parcel the receiver, so each writeString call below appends to the
        // destination in sequence.
        dest.apply {
            // The first slot is the top bar title. createFromParcel's first readString fills the
            // first constructor parameter.
            writeString(topBarTitle)
            writeString(topBarCancelButton)
            writeString(topUserGuidance)
            writeString(finderViewUserGuidance)
            writeString(introScreenTitle)
            writeString(introScreenDoneButton)
            // The intro text contains blank-line breaks. writeString stores the whole string as
            // is, so the line breaks survive the round trip.
            writeString(introScreenText)
            // This ends the eight visible screen texts. The accessibility and dialog texts follow
            // in the same order the constructor declares them.
            writeString(completionOverlaySuccessMessage)
            writeString(accessibilityDescriptionOpenIntroScreenButton)
            writeString(accessibilityDescriptionIntroScreenDoneButton)
            writeString(accessibilityDescriptionCancelButton)
            // The confirmation alert title sits in the twelfth position, matching the twelfth
            // readString in createFromParcel.
            writeString(textPatternConfirmationAlertTitle)
            writeString(textPatternConfirmationAlertCancelButton)
            writeString(textPatternConfirmationAlertSubmitButton)
            writeString(accessibilityDescriptionConfirmationCancelButton)
            writeString(accessibilityDescriptionConfirmationSubmitButton)
            writeString(accessibilityDescriptionFlashButton)
            writeString(accessibilityDescriptionZoomButton)
            // The flip camera description closes the camera control group. The permission screen
            // texts follow.
            writeString(accessibilityDescriptionFlipCameraButton)
            writeString(cameraPermissionEnableCameraTitle)
            writeString(cameraPermissionEnableCameraExplanation)
            writeString(cameraPermissionEnableCameraButton)
            writeString(cameraPermissionCloseButton)
            writeString(accessibilityDescriptionCameraPermissionEnableCameraButton)
            // This is the 25th and last write. A new property must be appended here and read at
            // the same position in createFromParcel.
            writeString(accessibilityDescriptionCameraPermissionCloseButton)
        }
    }

    // Recreates instances from a Parcel written by writeToParcel. The companion's CREATOR field
    // holds one instance of this class.
    class Creator : Parcelable.Creator<TextPatternScannerScreenTextLocalization> {
        /**
         * Reads exactly 25 strings, the same number writeToParcel writes. Reading fewer would
         * leave values unread, and reading more would run past the written data.
         */
        override fun createFromParcel(parcel: Parcel): TextPatternScannerScreenTextLocalization {
            // The nth readString becomes the nth constructor argument. Each !! relies on
            // writeToParcel never writing null, which holds because every property is a non-null
            // String. A Parcel written some other way can make it throw.
            return TextPatternScannerScreenTextLocalization(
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
         * Android calls this to get a typed array of the requested size, which it fills itself.
         */
        override fun newArray(size: Int): Array<TextPatternScannerScreenTextLocalization?> {
            // The slots start as null, which is why the element type is nullable.
            return arrayOfNulls(size)
        }
    }
}
