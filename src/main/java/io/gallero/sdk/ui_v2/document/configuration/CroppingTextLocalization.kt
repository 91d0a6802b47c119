/*
 * Holds the twelve cropping-screen strings (the progress overlay title, button titles, the screen
 * title and the accessibility descriptions for the buttons) and converts them to and from a
 * key/value map or a JSONObject. All properties are non-null, mutable var Strings with built-in
 * defaults, and @Parcelize generates the Parcelable code from the primary constructor. The map
 * constructor replaces a default only when its key is present. A present key whose value is null
 * or not a String makes the cast throw. clone copies every property into a new instance, and
 * toJson writes every property back out under its own name.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Localization of all relevant texts for the cropping screen.
 */

@Parcelize
data class CroppingTextLocalization(
        /** Title for the progress overlay. */
        var cameraProgressOverlayTitle: String = "Please wait...",
        /** Text for the cancel button. */
        var croppingTopBarCancelButtonTitle: String = "Cancel",
        /** Text for the confirm button. */
        var croppingTopBarConfirmButtonTitle: String = "Done",
        /** Text for the detection button on the cropping screen. */
        var croppingDetectButtonTitle: String = "Detect",
        /** Text for the rotate button on the cropping screen. */
        var croppingRotateButtonTitle: String = "Rotate",
        /** Text for the reset button on the cropping screen. */
        var croppingResetButtonTitle: String = "Reset",
        /** Title for the cropping screen. */
        var croppingScreenTitle: String = "Crop",
        /** Accessibility decription for the confirm button. */
        var accessibilityDescriptionCroppingTopBarConfirmButton: String = "Tap to apply changes",
        /** Accessibility decription for the cancel button. */
        var accessibilityDescriptionCroppingTopBarCancelButton: String = "Tap to close screen without applying changes",
        /** Accessibility decription for the detect button. */
        var accessibilityDescriptionCroppingDetectButton: String = "Tap to detect document on the image",
        /** Accessibility decription for the rotate button. */
        var accessibilityDescriptionCroppingRotateButton: String = "Tap to rotate document",
        /** Accessibility decription for the reset button. */
        var accessibilityDescriptionCroppingResetButton: String = "Tap to reset document contour to whole image"

) : Parcelable {

    /**
     * Convert the map to the respective data class. Missing keys keep their default values.
     */
    constructor(source: Map<String, Any?>) : this(
            cameraProgressOverlayTitle = if (source.containsKey("cameraProgressOverlayTitle")) source["cameraProgressOverlayTitle"] as String else "Please wait...",
            croppingTopBarCancelButtonTitle = if (source.containsKey("croppingTopBarCancelButtonTitle")) source["croppingTopBarCancelButtonTitle"] as String else "Cancel",
            croppingTopBarConfirmButtonTitle = if (source.containsKey("croppingTopBarConfirmButtonTitle")) source["croppingTopBarConfirmButtonTitle"] as String else "Done",
            croppingDetectButtonTitle = if (source.containsKey("croppingDetectButtonTitle")) source["croppingDetectButtonTitle"] as String else "Detect",
            croppingRotateButtonTitle = if (source.containsKey("croppingRotateButtonTitle")) source["croppingRotateButtonTitle"] as String else "Rotate",
            croppingResetButtonTitle = if (source.containsKey("croppingResetButtonTitle")) source["croppingResetButtonTitle"] as String else "Reset",
            croppingScreenTitle = if (source.containsKey("croppingScreenTitle")) source["croppingScreenTitle"] as String else "Crop",
            accessibilityDescriptionCroppingTopBarConfirmButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarConfirmButton")) source["accessibilityDescriptionCroppingTopBarConfirmButton"] as String else "Tap to apply changes",
            accessibilityDescriptionCroppingTopBarCancelButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarCancelButton")) source["accessibilityDescriptionCroppingTopBarCancelButton"] as String else "Tap to close screen without applying changes",
            accessibilityDescriptionCroppingDetectButton = if (source.containsKey("accessibilityDescriptionCroppingDetectButton")) source["accessibilityDescriptionCroppingDetectButton"] as String else "Tap to detect document on the image",
            accessibilityDescriptionCroppingRotateButton = if (source.containsKey("accessibilityDescriptionCroppingRotateButton")) source["accessibilityDescriptionCroppingRotateButton"] as String else "Tap to rotate document",
            accessibilityDescriptionCroppingResetButton = if (source.containsKey("accessibilityDescriptionCroppingResetButton")) source["accessibilityDescriptionCroppingResetButton"] as String else "Tap to reset document contour to whole image"
    )

    /**
     * Convert JSON object to the respective data class.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Clone self.
     */
    fun clone() = CroppingTextLocalization(
            cameraProgressOverlayTitle,
            croppingTopBarCancelButtonTitle,
            croppingTopBarConfirmButtonTitle,
            croppingDetectButtonTitle,
            croppingRotateButtonTitle,
            croppingResetButtonTitle,
            croppingScreenTitle,
            accessibilityDescriptionCroppingTopBarConfirmButton,
            accessibilityDescriptionCroppingTopBarCancelButton,
            accessibilityDescriptionCroppingDetectButton,
            accessibilityDescriptionCroppingRotateButton,
            accessibilityDescriptionCroppingResetButton
    )

    /**
     * Convert self to JSON object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Each call builds a new JSONObject, so later edits to this instance do not change a
        // JSONObject already returned, and editing the returned object does not change this
        // instance.
        val json = JSONObject()

        // Every property is written, even one still holding its default, so the result always has
        // exactly twelve keys. These are the same key strings the map constructor looks up, so a
        // map holding this object's entries rebuilds the same values.
        json.put("cameraProgressOverlayTitle", cameraProgressOverlayTitle)
        json.put("croppingTopBarCancelButtonTitle", croppingTopBarCancelButtonTitle)
        json.put("croppingTopBarConfirmButtonTitle", croppingTopBarConfirmButtonTitle)
        json.put("croppingDetectButtonTitle", croppingDetectButtonTitle)
        json.put("croppingRotateButtonTitle", croppingRotateButtonTitle)
        json.put("croppingResetButtonTitle", croppingResetButtonTitle)
        json.put("croppingScreenTitle", croppingScreenTitle)
        // The accessibility descriptions are written under keys that start with
        // "accessibilityDescription" and end with the button's name. For example, the cancel
        // button's title goes under "croppingTopBarCancelButtonTitle", while its description goes
        // under "accessibilityDescriptionCroppingTopBarCancelButton".
        json.put("accessibilityDescriptionCroppingTopBarConfirmButton", accessibilityDescriptionCroppingTopBarConfirmButton)
        json.put("accessibilityDescriptionCroppingTopBarCancelButton", accessibilityDescriptionCroppingTopBarCancelButton)
        json.put("accessibilityDescriptionCroppingDetectButton", accessibilityDescriptionCroppingDetectButton)
        json.put("accessibilityDescriptionCroppingRotateButton", accessibilityDescriptionCroppingRotateButton)
        json.put("accessibilityDescriptionCroppingResetButton", accessibilityDescriptionCroppingResetButton)

        // The returned object holds only these string entries, with no nesting, which matches the
        // flat map the secondary constructor reads.
        return json
    }

    /**
     * default_ calls the no-argument primary constructor, so every property takes the default
     * given in its declaration, such as "Done" for the confirm button. Because the properties are
     * var, each call returns a separate instance that callers may change without affecting other
     * defaults.
     */
    companion object {
        /**
         * Localization filled with default values.
         */
        @JvmStatic
        fun default_(): CroppingTextLocalization = CroppingTextLocalization()
    }
}
