package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Configuration of the bottom bar buttons of the acknowledgement screen.
 *
 * The bottom bar holds three buttons:
 * - Retake button
 * - Accept button
 * - another accept button
 *
 * Each button has a [BarButtonConfiguration], that defines styles and texts for buttons.
 */
public data class AcknowledgementBottomBar(
    /**
     * The button to capture a new scan for the current page.
     */
    public var retakeButton: BarButtonConfiguration =
        defaultButton("?acknowledgementRetakeButtonTitle", "?accessibilityDescriptionAcknowledgementRetakeButton"),

    /**
     * The button to accept the scan for the current page, when the quality of the current page
     * is considered to be sufficient. See also [acceptWhenNotOkButton].
     */
    public var acceptWhenOkButton: BarButtonConfiguration =
        defaultButton("?acknowledgementAcceptButtonTitle", "?accessibilityDescriptionAcknowledgementAcceptButton"),

    /**
     * The button to accept the scan for the current page, when the quality of the current page
     * is **not** considered to be sufficient. See also [acceptWhenOkButton].
     */
    public var acceptWhenNotOkButton: BarButtonConfiguration =
        defaultButton("?acknowledgementAcceptButtonTitle", "?accessibilityDescriptionAcknowledgementAcceptButton"),
) : Parcelable {

    /**
     * Keys missing from the map get the same per-button defaults as the primary constructor, so an
     * empty map equals default().
     */
    public constructor(source: Map<String, Any?>) : this(
        retakeButton = source.buttonFrom("retakeButton", "?acknowledgementRetakeButtonTitle", "?accessibilityDescriptionAcknowledgementRetakeButton"),
        acceptWhenOkButton = source.buttonFrom("acceptWhenOkButton", "?acknowledgementAcceptButtonTitle", "?accessibilityDescriptionAcknowledgementAcceptButton"),
        acceptWhenNotOkButton = source.buttonFrom("acceptWhenNotOkButton", "?acknowledgementAcceptButtonTitle", "?accessibilityDescriptionAcknowledgementAcceptButton")
    )

    public constructor(json: JSONObject) : this(toMap(json))

    /**
     * Each button is cloned as well, so changes to the copy's buttons do not reach this instance.
     */
    public fun clone(): AcknowledgementBottomBar = AcknowledgementBottomBar(
        retakeButton = retakeButton.clone(),
        acceptWhenOkButton = acceptWhenOkButton.clone(),
        acceptWhenNotOkButton = acceptWhenNotOkButton.clone(),
    )

    /**
     * Uses the same keys the map constructor reads, so the JSON output can be fed back through the
     * JSONObject constructor.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("retakeButton", retakeButton.toJson(config))
            put("acceptWhenOkButton", acceptWhenOkButton.toJson(config))
            put("acceptWhenNotOkButton", acceptWhenNotOkButton.toJson(config))
        }

    override fun describeContents(): Int = 0
    /**
     * Each button is written as a nested Parcelable in this fixed order, and createFromParcel
     * reads them back in the same order; reordering either side swaps buttons or fails to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(retakeButton, flags)
        dest.writeParcelable(acceptWhenOkButton, flags)
        dest.writeParcelable(acceptWhenNotOkButton, flags)
    }

    public class Creator : Parcelable.Creator<AcknowledgementBottomBar> {
        /**
         * Each read is asserted non-null, so a parcel that held a null button throws here rather
         * than yielding a default.
         */
        override fun createFromParcel(parcel: Parcel): AcknowledgementBottomBar = AcknowledgementBottomBar(
            retakeButton = parcel.readParcelable(AcknowledgementBottomBar::class.java.classLoader)!!,
            acceptWhenOkButton = parcel.readParcelable(AcknowledgementBottomBar::class.java.classLoader)!!,
            acceptWhenNotOkButton = parcel.readParcelable(AcknowledgementBottomBar::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<AcknowledgementBottomBar?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<AcknowledgementBottomBar> = Creator()

        @JvmStatic
        public fun default(): AcknowledgementBottomBar = AcknowledgementBottomBar()

        /**
         * Stroke and background are fully transparent with a zero value for the last style
         * argument; title and icon share one colour reference.
         */
        private fun defaultButton(title: String, description: String) = BarButtonConfiguration(
            title = StyledText(
                text = title,
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = description,
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0,
            ),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        )

        private fun Map<String, Any?>.buttonFrom(key: String, title: String, description: String) : BarButtonConfiguration {
            // A present key must map to a nested Map, otherwise the cast throws; an absent key
            // falls back to the same default the primary constructor uses.
            return if (containsKey(key)) BarButtonConfiguration(this[key] as Map<String,Any?>)
            else defaultButton(title, description)
        }
    }

}
