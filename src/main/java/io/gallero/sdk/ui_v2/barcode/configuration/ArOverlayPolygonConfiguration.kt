/*
 * Holds the AR overlay polygon settings: a visibility flag and one PolygonStyle each for
 * deselected and selected items. Instances come from defaults, from a JSONObject via its map form,
 * or from a Parcel, and go back out through toJson or writeToParcel. toJson writes all three keys,
 * so its output feeds back into the map constructor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class ArOverlayPolygonConfiguration(
    var visible: Boolean,
    var deselected: PolygonStyle,
    var selected: PolygonStyle
) : Parcelable {
    /**
     * The two default styles differ only in their first color, surface for deselected and positive
     * for selected. Keep them in step with the fallbacks in the map constructor.
     */
    constructor() : this(
        true,
        PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 2.0, 2.0),
        PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0, 2.0)
    )

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Each missing key falls back to the no-argument default. A key that is present but holds null
     * or the wrong type makes the cast throw instead: for example {"visible": "yes"} fails with a
     * ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean
        else true,
        if (source.containsKey("deselected")) PolygonStyle(source["deselected"] as Map<String, Any?>)
        else PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 2.0, 2.0),
        if (source.containsKey("selected")) PolygonStyle(source["selected"] as Map<String, Any?>)
        else PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0, 2.0)
    )

    /**
     * The styles are copied through their own clone(), so the copy does not share style objects
     * with this instance.
     */
    fun clone(): ArOverlayPolygonConfiguration {
        return ArOverlayPolygonConfiguration(
            visible = this.visible,
            deselected = this.deselected.clone(),
            selected = this.selected.clone()
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("deselected", deselected.toJson(config))
        put("selected", selected.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default() = ArOverlayPolygonConfiguration()
        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayPolygonConfiguration> = object :
            Parcelable.Creator<ArOverlayPolygonConfiguration> {
            // Reads the fields in the order writeToParcel writes them. The !! throws if either
            // style is read back as null.
            override fun createFromParcel(parcel: Parcel) = ArOverlayPolygonConfiguration(
                (parcel.readInt() != 0),
                parcel.readParcelable(ArOverlayPolygonConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(ArOverlayPolygonConfiguration::class.java.classLoader)!!
            )
            override fun newArray(size: Int): Array<ArOverlayPolygonConfiguration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeParcelable(deselected, flags)
        dest.writeParcelable(selected, flags)
    }
}
