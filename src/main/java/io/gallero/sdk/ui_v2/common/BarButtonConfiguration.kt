package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * The map constructor keeps the default for any key that is absent. A present key of the wrong
 * type fails its cast, and the JSONObject constructor reuses this map path.
 */
@Stable
data class BarButtonConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var background: BackgroundStyle = BackgroundStyle(),
    var icon: IconStyle = IconStyle(),
) : Parcelable {

    /**
     * Initializes a new instance of BarButtonConfiguration from a HashMap
     * @param  source [HashMap] that is used to initialize the class
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible"))
            (source["visible"] as Boolean)
        else
            true,

        if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else
            StyledText(),

        if (source.containsKey("accessibilityDescription"))
            (source["accessibilityDescription"] as String)
        else
            "",

        if (source.containsKey("background"))
            BackgroundStyle(source["background"] as Map<String, Any?>)
        else
            BackgroundStyle(),

        if (source.containsKey("icon"))
            IconStyle(source["icon"] as Map<String, Any?>)
        else
            IconStyle()
    )

    /**
     * Initializes a new instance of BarButtonConfiguration from a JSONObject
     * @param  json [JSONObject] that is used to initialize the class
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Returns a [JSONObject] representing this class.
     * It's intended for serialization purposes.
     *
     * @param config An object defining some feature of the conversion to [JSONObject].
     * For example, whether values should be encoded as their primitive types or strings.
     * @return A [JSONObject] representing this class
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // All five keys are always written. The output can be fed back through the JSONObject
        // constructor, because the map constructor reads these same keys.
        val jsonObject = JSONObject()
        jsonObject.put("visible", (this.visible))
        // Nested styles receive config, unlike the plain accessibilityDescription and visible
        // values, which are written as they are.
        jsonObject.put("title", (this.title).toJson(config))
        jsonObject.put("accessibilityDescription", (this.accessibilityDescription))
        jsonObject.put("background", (this.background).toJson(config))
        jsonObject.put("icon", (this.icon).toJson(config))

        // Returns a fresh object on each call, so later edits to it do not change this
        // configuration.
        return jsonObject
    }

    /**
     * Clones this object into another one with the same values
     *
     * @return Clone of [BarButtonConfiguration]
     */
    fun clone() = BarButtonConfiguration(
        this.visible,
        this.title.clone(),
        this.accessibilityDescription,
        this.background.clone(),
        this.icon.clone()
    )

    // Parcelable interface
    override fun describeContents() = 0

    /**
     * Nested objects write themselves inline, so their own layouts become part of this one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel layout is Int visibility, StyledText, String, BackgroundStyle, IconStyle. The
        // creator below reads the fields in this same order, so both sides must change together.
        dest.writeInt(if (this.visible) 1 else 0)
        this.title.writeToParcel(dest, flags)
        // The field is non-null, so a String is always written. This lets the creator use !! on
        // readString.
        dest.writeString(this.accessibilityDescription)
        this.background.writeToParcel(dest, flags)
        this.icon.writeToParcel(dest, flags)
    }

    /**
     * default() equals the no-argument constructor.
     */
    companion object {

        /**
         * Creates a new BarButtonConfiguration instance with default values
         * @return [BarButtonConfiguration] with default values
         */
        @JvmStatic
        fun default(): BarButtonConfiguration = BarButtonConfiguration()


        @JvmField
        val CREATOR: Parcelable.Creator<BarButtonConfiguration> =
            BarButtonConfigurationParcelCreator()
    }

    /**
     * The creator must read fields in the same order writeToParcel writes them.
     */
    class BarButtonConfigurationParcelCreator : Parcelable.Creator<BarButtonConfiguration> {
        /**
         * Each nested CREATOR consumes exactly the bytes its own writeToParcel wrote. An order
         * mismatch would shift every read after it.
         */
        override fun createFromParcel(source: Parcel) = BarButtonConfiguration(
            source.readInt() != 0,
            StyledText.CREATOR.createFromParcel(source),
            source.readString()!!,
            BackgroundStyle.CREATOR.createFromParcel(source),
            IconStyle.CREATOR.createFromParcel(source)
        )

        /**
         * Creates an empty array of the requested size. Every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<BarButtonConfiguration>(size)
    }
}
