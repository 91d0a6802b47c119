package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class FennoNexGuidanceConfiguration(
    /**
     * If visibility is set to true (which is also the default),
     * then this guidance message will be shown to the user.
     * Otherwise, if false is set,
     * then there will be no guidance message at all.
     */
    var visibility: Boolean = true,

    /**
     * Title of the guidance message.
     * Default value: "?checkUserGuidanceNoCheckFound"
     * The default color here is `?sbColorOnPrimary`.
     */
    var title: StyledText = StyledText(
        text = "?checkUserGuidanceNoCheckFound",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),

    /**
     * Background style of the guidance message.
     */
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    ),

    /**
     * Allows you to modify the guidance messages shown for the different scanning states.
     */
    var statesTitles: FennoNexGuidanceStates = FennoNexGuidanceStates()
): Parcelable {

    /**
     * Map constructor
     */
    internal constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        if (source.containsKey("title")) {
            // The cast assumes the title entry is itself a nested map; a present key holding null
            // or another type throws here rather than falling back to the default.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?checkUserGuidanceNoCheckFound",
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        },
        if (source.containsKey("background")) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            // These defaults must match the primary constructor's defaults so that a map lacking a
            // key and a default-constructed object agree.
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false))
        },
        if (source.containsKey("statesTitles")) {
            FennoNexGuidanceStates(source["statesTitles"] as Map<String, Any?>)
        } else {
            FennoNexGuidanceStates()
        }
    )

    /**
     * Json constructor
     */
    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Field order here is the wire format: createFromParcel reads visibility, title, background,
     * then the states in exactly this order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (visibility) 1 else 0)
        writeParcelable(title, flags)
        writeParcelable(background, flags)
        // The states are written inline rather than via writeParcelable, so the reader must call
        // FennoNexGuidanceStates.CREATOR directly instead of readParcelable.
        statesTitles.writeToParcel(this, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Clones this object.
     * @return a new (deep) copy of this object.
     */
    fun clone() = FennoNexGuidanceConfiguration(
        visibility = visibility,
        title = title.clone(),
        background = background.clone(),
        statesTitles = statesTitles.clone()
    )

    /**
     * Exports this configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The keys match those read by the map constructor, so toJson output can be fed back
        // through the JSON constructor.
        put("visibility", visibility)
        put("title", title.toJson(config))
        put("background", background.toJson(config))
        put("statesTitles", statesTitles.toJson(config))
    }

    companion object {
        /**
         * Default configuration with default values.
         */
        @JvmStatic
        fun default(): FennoNexGuidanceConfiguration = FennoNexGuidanceConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexGuidanceConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<FennoNexGuidanceConfiguration> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                // The non-null assertions mean a parcel that was not written by writeToParcel, or
                // that holds a null title or background, fails with an exception.
                FennoNexGuidanceConfiguration(
                    readInt() != 0,
                    readParcelable<StyledText>(FennoNexGuidanceConfiguration::class.java.classLoader)!!,
                    readParcelable<BackgroundStyle>(FennoNexGuidanceConfiguration::class.java.classLoader)!!,
                    FennoNexGuidanceStates.CREATOR.createFromParcel(parcel)
                )
            }

        override fun newArray(size: Int): Array<FennoNexGuidanceConfiguration?> = arrayOfNulls(size)
    }
}
