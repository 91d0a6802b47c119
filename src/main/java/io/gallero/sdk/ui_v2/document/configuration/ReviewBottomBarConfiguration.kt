/*
 * Describes the six buttons of a bottom bar, five typed as BarButtonConfiguration and the submit
 * button as ButtonConfiguration, each falling back to a button built by the companion factories. A
 * JSONObject is first turned into a map, and the map constructor then builds only the buttons
 * whose keys are present, keeping the default for every missing key. toJson writes the buttons
 * back out under the same six keys, and Parcelize supplies the Parcelable support. The fields are
 * var, so callers that must not share state with another holder should work on the result of
 * clone.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The configuration model for the bottom app bar on the Review Screen.
 */
@Parcelize
data class ReviewBottomBarConfiguration(

    /** Configuration for the add button. */
    var addButton: BarButtonConfiguration = defaultAddButton(),

    /** Configuration for the retake button. */
    var retakeButton: BarButtonConfiguration = defaultRetakeButton(),

    /** Configuration for the crop button. */
    var cropButton: BarButtonConfiguration = defaultCropButton(),

    /** Configuration for the rotate button. */
    var rotateButton: BarButtonConfiguration = defaultRotateButton(),

    /** Configuration for the delete button. */
    var deleteButton: BarButtonConfiguration = defaultDeleteButton(),

    /** Configuration for the submit button. */
    var submitButton: ButtonConfiguration = defaultSubmitButton(),

    ) : Parcelable {

    /**
     * Deserialize the configuration from the given JSONObject.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Builds the configuration from a map; missing keys take the default buttons.
     */
    constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton")) BarButtonConfiguration(source["addButton"] as Map<String, Any?>) else defaultAddButton(),
        retakeButton = if (source.containsKey("retakeButton")) BarButtonConfiguration(source["retakeButton"] as Map<String, Any?>) else defaultRetakeButton(),
        cropButton = if (source.containsKey("cropButton")) BarButtonConfiguration(source["cropButton"] as Map<String, Any?>) else defaultCropButton(),
        rotateButton = if (source.containsKey("rotateButton")) BarButtonConfiguration(source["rotateButton"] as Map<String, Any?>) else defaultRotateButton(),
        deleteButton = if (source.containsKey("deleteButton")) BarButtonConfiguration(source["deleteButton"] as Map<String, Any?>) else defaultDeleteButton(),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else defaultSubmitButton()
    )


    /** Creates a deep copy of this configuration. */
    fun clone(): ReviewBottomBarConfiguration {
        // Each argument is the button's own clone rather than the field itself, so the copy does
        // not hold this instance's button objects; how deep the copy goes depends on those clone
        // methods.
        return ReviewBottomBarConfiguration(
            addButton = this.addButton.clone(),
            retakeButton = this.retakeButton.clone(),
            cropButton = this.cropButton.clone(),
            rotateButton = this.rotateButton.clone(),
            deleteButton = this.deleteButton.clone(),
            submitButton = this.submitButton.clone()
        )
    }


    /**
     * Serializes this configuration to a JSONObject.
     * @param config ToJsonConfiguration to specify how the object should be serialized.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // The keys written here are the same six that the map constructor looks up, and the same
        // config is passed on unchanged to every button's serializer.
        return JSONObject().apply {
            put("addButton", addButton.toJson(config))
            put("retakeButton", retakeButton.toJson(config))
            put("cropButton", cropButton.toJson(config))
            put("rotateButton", rotateButton.toJson(config))
            put("deleteButton", deleteButton.toJson(config))
            // The submit button goes through ButtonConfiguration.toJson, a different type from the
            // other five entries.
            put("submitButton", submitButton.toJson(config))
        }
    }

    /**
     * These factories serve as the primary constructor's default arguments and as the map
     * constructor's fallbacks, so an omitted argument and a missing key produce the same button.
     */
    companion object {

        /** Returns a configuration with all default buttons. */
        @JvmStatic
        fun default_(): ReviewBottomBarConfiguration {
            // Default argument expressions are evaluated again on every call, so each result gets
            // its own newly built button objects and shares none of them with earlier results.
            return ReviewBottomBarConfiguration()
        }

        /**
         * Title text and icon use the same color value, and background fill and stroke share one
         * value with a stroke width of 0.0. The other three bar-button factories repeat this
         * layout.
         */
        private fun defaultAddButton(): BarButtonConfiguration {
            // Each "?"-prefixed string is passed through as it stands and is not resolved here.
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenAddButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }

        /**
         * This is the same layout as the add button; only the title text and accessibility
         * description keys differ.
         */
        private fun defaultRetakeButton(): BarButtonConfiguration {
            // The retake button builds new StyledText, BackgroundStyle and IconStyle objects on
            // each call rather than reusing shared instances.
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }

        /**
         * This is the same layout as the add button, with crop-specific title and accessibility
         * description keys.
         */
        private fun defaultCropButton(): BarButtonConfiguration {
            // The crop button builds a fresh instance on each call, like the other factories.
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenCropButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }

        /**
         * This is the same layout as the add button, with rotate-specific title and accessibility
         * description keys.
         */
        private fun defaultRotateButton(): BarButtonConfiguration {
            // The rotate button builds a fresh instance on each call.
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenRotateButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }

        /**
         * This is the same layout as the add button, with delete-specific title and accessibility
         * description keys.
         */
        private fun defaultDeleteButton(): BarButtonConfiguration {
            // The delete button builds a fresh instance on each call.
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenDeleteButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }

        /**
         * The submit button uses ButtonConfiguration, which takes plain text and a ForegroundStyle
         * instead of a StyledText title and IconStyle. Fill and stroke share one color value, and
         * the foreground uses another.
         */
        private fun defaultSubmitButton(): ButtonConfiguration {
            // This matches the ButtonConfiguration type declared for submitButton, which is why it
            // cannot reuse the BarButtonConfiguration layout of the other factories.
            return ButtonConfiguration(
                text = "?reviewScreenSubmitButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorSurface", false),
                    strokeColor = GalleroColor("?sbColorSurface", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        }
    }
}
