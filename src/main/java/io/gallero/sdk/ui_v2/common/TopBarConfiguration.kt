/*
 * Holds the look of a screen's top bar: title, fill mode, status bar theme, background color and
 * cancel button. It converts between four forms: constructor defaults, a string-keyed map or JSON
 * object, a JSON object built by toJson, and an Android Parcel. The map constructor checks each
 * key on its own, so a partial map overrides only the fields it names and the rest take defaults.
 * writeToParcel and CREATOR must stay in step: the parcel holds title, mode name, status bar mode
 * name, background color and cancel button in that order, and CREATOR reads them back in that same
 * order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Allows to customize the top bar of each screen. */
data class TopBarConfiguration(
    /** Main title of the screen. */
    var title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
    /** Defines the visual mode for the top bar and the screen behind it. */
    var mode: OverlayFill = OverlayFill.SOLID,
    /** The color scheme for the status bar, which is the area above the top bar where
     *  an OS may display its status, such as a cell reception etc. */
    var statusBarMode: OverlayTheme = OverlayTheme.LIGHT,
    /** Background color for the top bar. */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    /** Cancel button of the top bar. */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )
) : Parcelable {

    /** Creates the configuration from a map; missing keys take the default values. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) {
            // A present key whose value is not a map makes this cast throw, so it is not treated
            // as missing.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            // Repeats the primary constructor's default; if the two ever differ, an empty map and
            // a no-argument call give different configurations.
            StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false))
        },
        mode = if (source.containsKey("mode")) {
            // The mode arrives as a string and is converted by OverlayFill.fromJson, unlike the
            // parcel path, which uses the enum constant's name.
            OverlayFill.fromJson(source["mode"] as String)
        } else {
            OverlayFill.SOLID
        },
        statusBarMode = if (source.containsKey("statusBarMode")) {
            OverlayTheme.fromJson(source["statusBarMode"] as String)
        } else {
            OverlayTheme.LIGHT
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // The background color is read as a plain string, not a nested map, and is wrapped
            // with false as the second argument.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorPrimary", false)
        },
        cancelButton = if (source.containsKey("cancelButton")) {
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "Cancel",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }
    )

    /** Creates the configuration from its JSON representation. */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Builds a new instance, calling clone on title and cancelButton. It rebuilds the background
     * color from its value alone, and passes the enum values through directly.
     */
    fun clone(): TopBarConfiguration =
        TopBarConfiguration(
            title = title.clone(),
            mode = mode,
            statusBarMode = statusBarMode,
            backgroundColor = GalleroColor(backgroundColor.value),
            cancelButton = cancelButton.clone(),
        )

    /**
     * Uses the same five keys the map constructor reads; config is passed only to the nested title
     * and cancel button.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val obj = JSONObject()
        obj.put("title", title.toJson(config))
        obj.put("mode", mode.toJson())
        obj.put("statusBarMode", statusBarMode.toJson())
        obj.put("backgroundColor", backgroundColor.toJson())
        obj.put("cancelButton", cancelButton.toJson(config))
        return obj
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        title.writeToParcel(dest, flags)
        // Enums are stored by name, and CREATOR restores them with valueOf, so a name that matches
        // no constant makes reading throw.
        dest.writeString(mode.name)
        dest.writeString(statusBarMode.name)
        backgroundColor.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmStatic
        fun default(): TopBarConfiguration = TopBarConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<TopBarConfiguration> = object : Parcelable.Creator<TopBarConfiguration> {
            // Reads the fields in exactly the order writeToParcel wrote them; a null mode string
            // fails at the non-null assertion.
            override fun createFromParcel(parcel: Parcel): TopBarConfiguration =
                TopBarConfiguration(
                    title = StyledText.CREATOR.createFromParcel(parcel),
                    mode = OverlayFill.valueOf(parcel.readString()!!),
                    statusBarMode = OverlayTheme.valueOf(parcel.readString()!!),
                    backgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                    cancelButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<TopBarConfiguration?> = arrayOfNulls(size)
        }
    }
}
