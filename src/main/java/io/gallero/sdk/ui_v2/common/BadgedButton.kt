package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Background and foreground colors of a button with badge.
 *
 * You can use this to configure the colors of buttons with badge:
 * a normal button with optional badge, and/or a toggle button with badge.
 *
 * @property badgeBackgroundColor Controls the accompanying badge's background color, which is
 * rendered on top of the button.
 *
 * @property badgeForegroundColor Controls the accompanying badge's foreground color (i.e.
 * the desired color of its text content, if any), which is rendered on top of the button.
 *
 * @property visible Controls the button's visibility: if not visible,
 * then the entire button is hidden from the user interface.
 *
 * @property backgroundColor Controls the button's background color.
 *
 * @property foregroundColor Controls the button's primary color (i.e.
 * the desired color of its icon, if any).
 *
 * @property activeBackgroundColor Controls the button's background color when it is in selected
 * (is a toggle button and the 'on' state is activated) or pressed (is a normal button that the
 * user is currently tapping/holding down/clicking) state.
 *
 * @property activeForegroundColor Controls the button's primary color when it is in selected
 * (is a toggle button and the 'on' state is activated) or pressed (is a normal button that the
 * user is currently tapping/holding down/clicking) state.
 *
 */
@Stable
data class BadgedButton(

    // Color scheme of badges
    var badgeBackgroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var badgeForegroundColor: GalleroColor = GalleroColor("#C8193C", false),
    // Color scheme of buttons
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false)
    
): Parcelable {

    /**
     * Initializes a new instance of BadgedButton from a HashMap
     * @param  source [HashMap] that is used to initialize the class
     */
    constructor(source: Map<String, Any?>) : this(
    
        if (source.containsKey("badgeBackgroundColor"))
            GalleroColor(source["badgeBackgroundColor"] as String, false)
        else
            GalleroColor("#FFFFFF", false),
    
        if (source.containsKey("badgeForegroundColor"))
            GalleroColor(source["badgeForegroundColor"] as String, false)
        else
            GalleroColor("#C8193C", false),
    
        if (source.containsKey("visible"))
            (source["visible"] as Boolean)
        else
            true,
    
        if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else
            GalleroColor("#0000007A", false),
    
        if (source.containsKey("foregroundColor"))
            GalleroColor(source["foregroundColor"] as String, false)
        else
            GalleroColor("#FFFFFF", false),
    
        if (source.containsKey("activeBackgroundColor"))
            GalleroColor(source["activeBackgroundColor"] as String, false)
        else
            GalleroColor("#FFCE5C", false),
    
        if (source.containsKey("activeForegroundColor"))
            GalleroColor(source["activeForegroundColor"] as String, false)
        else
            GalleroColor("#1C1B1F", false)
    )

    /**
     * Initializes a new instance of BadgedButton from a JSONObject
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
        // Every field is always written, even when it equals its default, so the output holds all
        // seven keys.
        val jsonObject = JSONObject()
        // Colors go out through GalleroColor.toJson and are never passed the config argument, so
        // it has no effect on this object's output. The map constructor reads each color back as a
        // String, so toJson must keep producing a value that casts to String.
        jsonObject.put("badgeBackgroundColor", (this.badgeBackgroundColor).toJson())
        jsonObject.put("badgeForegroundColor", (this.badgeForegroundColor).toJson())
        // Written as a raw Boolean, matching the Boolean cast in the map constructor.
        jsonObject.put("visible", (this.visible))
        jsonObject.put("backgroundColor", (this.backgroundColor).toJson())
        jsonObject.put("foregroundColor", (this.foregroundColor).toJson())
        jsonObject.put("activeBackgroundColor", (this.activeBackgroundColor).toJson())
        jsonObject.put("activeForegroundColor", (this.activeForegroundColor).toJson())

        return jsonObject
    }

    /**
     * Clones this object into another one with the same values
     *
     * @return Clone of [BadgedButton]
     */
    fun clone() = BadgedButton(
       GalleroColor(this.badgeBackgroundColor.value),
       GalleroColor(this.badgeForegroundColor.value),
       this.visible,
       GalleroColor(this.backgroundColor.value),
       GalleroColor(this.foregroundColor.value),
       GalleroColor(this.activeBackgroundColor.value),
       GalleroColor(this.activeForegroundColor.value)
    )

    // Parcelable interface
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor parameter order, which BadgedButtonParcelCreator reads
        // back one by one. Reordering, adding or removing a field here without the same change
        // there shifts every later read.
        this.badgeBackgroundColor.writeToParcel(dest, flags)
        this.badgeForegroundColor.writeToParcel(dest, flags)
        // A Boolean is stored as an Int: 1 for true, 0 for false. The creator treats any non-zero
        // value as true.
        dest.writeInt(if (this.visible) 1 else 0)
        this.backgroundColor.writeToParcel(dest, flags)
        this.foregroundColor.writeToParcel(dest, flags)
        this.activeBackgroundColor.writeToParcel(dest, flags)
        this.activeForegroundColor.writeToParcel(dest, flags)
    }

    /**
     * default() gives the same values as the no-argument constructor.
     */
    companion object {

        /**
         * Creates a new BadgedButton instance with default values
         * @return [BadgedButton] with default values
         */
        @JvmStatic
        fun default(): BadgedButton = BadgedButton()


        @JvmField
        val CREATOR: Parcelable.Creator<BadgedButton> = BadgedButtonParcelCreator()
    }

    /**
     * The creator must stay in step with writeToParcel, field for field.
     */
    class BadgedButtonParcelCreator : Parcelable.Creator<BadgedButton> {
        /**
         * Reads must match writeToParcel exactly: two colors, the visibility Int, then four
         * colors. Each GalleroColor.CREATOR call consumes exactly what its writeToParcel produced.
         */
        override fun createFromParcel(source: Parcel) = BadgedButton(
            GalleroColor.CREATOR.createFromParcel(source),
            GalleroColor.CREATOR.createFromParcel(source),
            source.readInt() != 0,
            GalleroColor.CREATOR.createFromParcel(source),
            GalleroColor.CREATOR.createFromParcel(source),
            GalleroColor.CREATOR.createFromParcel(source),
            GalleroColor.CREATOR.createFromParcel(source)
        )

        /**
         * Creates an empty array of the requested size. Every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<BadgedButton>(size)
    }
}
