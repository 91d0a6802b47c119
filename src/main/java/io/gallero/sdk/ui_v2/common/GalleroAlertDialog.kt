/*
 * Holds the styling of an alert dialog: title and subtitle text, the sheet, overlay and divider
 * colors, and the ok, action and cancel buttons. An instance comes from the constructor defaults,
 * from a map, or from a JSONObject that goes through the map constructor. It is written out again
 * as JSON or sent through a Parcel, and clone gives a deep copy. Default colors starting with "?"
 * are theme references, which GalleroColor.colorOrPalette resolves through LocalGalleroTheme when
 * composed. Hex defaults are plain colors.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * As a data class, equals, hashCode and copy cover all eight properties, but copy shares the
 * nested objects, so use clone when the copy will be changed. In the map constructor a key that is
 * present but holds the wrong type fails its cast. Color strings there are read as RGBA:
 * "#FF000080" is stored as "#80FF0000" when CheckComponent takes it as hex with alpha.
 */
data class GalleroAlertDialog(
    var title: StyledText = StyledText(
        text = "Title",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitle: StyledText = StyledText(
        text = "Standard explanation message text.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),

    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            strokeColor = GalleroColor("?sbColorPrimary", false),
        )
    ),
    var actionButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            GalleroColor("#00000000", false), //transparent
            GalleroColor("#00000000", false), //transparent
            0.0
        )
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            GalleroColor("#00000000", false), //transparent
            GalleroColor("#00000000", false), //transparent
            0.0
        )
    )

) : Parcelable {

    /**
     * Each child writes itself into the same parcel in declaration order, and CREATOR reads them
     * back in exactly this order, so adding, removing or reordering a field must change both
     * places. A GalleroColor writes only its value string, so its cached ComposeColor is rebuilt
     * on first use after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)
        subtitle.writeToParcel(parcel, flags)
        sheetColor.writeToParcel(parcel, flags)
        modalOverlayColor.writeToParcel(parcel, flags)
        dividerColor.writeToParcel(parcel, flags)
        okButton.writeToParcel(parcel, flags)
        actionButton.writeToParcel(parcel, flags)
        cancelButton.writeToParcel(parcel, flags)
    }

    /**
     * Returns 0 because no member writes file descriptors into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Constructor for GalleroAlertDialog from a map
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "Title",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(
            text = "Standard explanation message text.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor(
            "?sbColorModalOverlay", false
        ),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        okButton = if (source.containsKey("okButton")) ButtonConfiguration(source["okButton"] as Map<String, Any?>) else ButtonConfiguration(
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
            )
        ),
        actionButton = if (source.containsKey("actionButton")) ButtonConfiguration(source["actionButton"] as Map<String, Any?>) else ButtonConfiguration(
            background = BackgroundStyle(
                GalleroColor("#00000000", false), //transparent
                GalleroColor("#00000000", false), //transparent
                0.0
            )
        ),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(
            background = BackgroundStyle(
                GalleroColor("#00000000", false), //transparent
                GalleroColor("#00000000", false), //transparent
                0.0
            )
        )
    )

    /**
     * Constructor for GalleroAlertDialog from a JSONObject
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Creates a deep copy of this instance.
     *
     * @return A deep copy of this instance.
     */
    fun clone() = GalleroAlertDialog(
        title = title.clone(),
        subtitle = subtitle.clone(),
        sheetColor = GalleroColor(sheetColor.value),
        modalOverlayColor = GalleroColor(modalOverlayColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        okButton = okButton.clone(),
        actionButton = actionButton.clone(),
        cancelButton = cancelButton.clone()

        )

    /**
     * Colors are written through GalleroColor.toJson, which emits RGBA, while the map constructor
     * reads them with isArgb = false, so a toJson result fed back into the map constructor keeps
     * the same colors.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Text and button children take the config, so it reaches all nested JSON.
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))

        // The color fields take no config because GalleroColor.toJson has no configuration
        // parameter.
        put("sheetColor", sheetColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("dividerColor", dividerColor.toJson())
        // Each button serializes its own BackgroundStyle, including the transparent defaults.
        put("okButton", okButton.toJson(config))
        put("actionButton", actionButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroAlertDialog> = object : Parcelable.Creator<GalleroAlertDialog> {
            // The positional arguments match the primary constructor's parameter order: title,
            // subtitle, sheetColor, modalOverlayColor, dividerColor, okButton, actionButton,
            // cancelButton. GalleroColor.CREATOR restores the stored ARGB string as written, with
            // no RGBA conversion, so values match what writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): GalleroAlertDialog {
                // Arguments are read positionally in the same order writeToParcel wrote them: two
                // StyledText, three GalleroColor, then ok, action and cancel buttons.
                return GalleroAlertDialog(
                    StyledText.CREATOR.createFromParcel(parcel),
                    StyledText.CREATOR.createFromParcel(parcel),
                    GalleroColor.CREATOR.createFromParcel(parcel),
                    GalleroColor.CREATOR.createFromParcel(parcel),
                    GalleroColor.CREATOR.createFromParcel(parcel),
                    ButtonConfiguration.CREATOR.createFromParcel(parcel),
                    ButtonConfiguration.CREATOR.createFromParcel(parcel),
                    ButtonConfiguration.CREATOR.createFromParcel(parcel)
                )
            }

            // Gives an array of the requested size with every slot null, for the framework to
            // fill.
            override fun newArray(size: Int): Array<GalleroAlertDialog?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A default instance of GalleroAlertDialog
        */
        @JvmStatic
        fun default() = GalleroAlertDialog()
    }
}
