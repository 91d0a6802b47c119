/*
 * Holds the settings for the scanner's guidance text: whether it shows, its styled title, its
 * background and a set of per-state title strings. Values come from the defaults, from a map (or a
 * JSONObject turned into one) or from a Parcel. They leave through toJson or writeToParcel. The
 * map keys are the same names toJson writes. Nested values are handled by delegating to their own
 * map constructors, clone, toJson and parcel code.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONException
import org.json.JSONObject

data class CreditCardScanGuidanceConfiguration(
    var visibility: Boolean = true,
    var title: StyledText = StyledText(text = "?creditCardUserGuidanceNoCardFound", color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false)),
    var statesTitles: CreditCardScannerGuidanceStates = CreditCardScannerGuidanceStates()
) : Parcelable {
    /**
     * Each absent key falls back to the same default as the primary constructor, so an empty map
     * gives the same values as default(). A key that is present but holds null or a value of
     * another type fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "?creditCardUserGuidanceNoCardFound", color = GalleroColor("?sbColorOnPrimary", false)) ,
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false)) ,
        statesTitles = if (source.containsKey("statesTitles")) CreditCardScannerGuidanceStates(source["statesTitles"] as Map<String, Any?>) else CreditCardScannerGuidanceStates()
    )
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Unlike the data class copy(), this calls clone on each nested value instead of giving the
     * new instance the same object references.
     */
    fun clone(): CreditCardScanGuidanceConfiguration = CreditCardScanGuidanceConfiguration(
        visibility =visibility ,
        title = title.clone() ,
        background = background.clone() ,
        statesTitles = statesTitles.clone()
    )
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visibility", visibility)
        json.put("title", title.toJson(config))
        json.put("background", background.toJson(config))
        json.put("statesTitles", statesTitles.toJson(config))
            return json
    }


    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the order Creator.createFromParcel reads them and must stay in
     * step with it. Visibility is written as 1 or 0, and statesTitles is written inline rather
     * than through writeParcelable, so no class name comes before its strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visibility) 1 else 0)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(background, flags)
        statesTitles.writeToParcel(dest, flags)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScanGuidanceConfiguration> = Creator()

        @JvmStatic
        fun default(): CreditCardScanGuidanceConfiguration = CreditCardScanGuidanceConfiguration()
    }

    class Creator : Parcelable.Creator<CreditCardScanGuidanceConfiguration> {
        /**
         * Reads in the write order. statesTitles is read straight through its CREATOR because
         * writeToParcel stored it without a class name header.
         */
        override fun createFromParcel(parcel: Parcel): CreditCardScanGuidanceConfiguration {
            return CreditCardScanGuidanceConfiguration(
                parcel.readInt() != 0,
                parcel.readParcelable<StyledText>(CreditCardScanGuidanceConfiguration::class.java.classLoader)!!,
                parcel.readParcelable<BackgroundStyle>(CreditCardScanGuidanceConfiguration::class.java.classLoader)!!,
                CreditCardScannerGuidanceStates.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CreditCardScanGuidanceConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
