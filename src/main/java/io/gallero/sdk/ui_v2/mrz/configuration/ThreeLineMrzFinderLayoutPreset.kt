/*
 * Holds three sample MRZ text lines and a finder aspect ratio for a three-line finder layout, and
 * carries them through JSON and Android Parcel. toJson writes each property under its own name
 * beside the "_type" tag. The Map constructor reads the same keys back, and the JSONObject
 * constructor first converts to a Map via toMap. writeToParcel and Creator must agree on the
 * order: three strings, then one double.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ThreeLineMrzFinderLayoutPreset(
    var mrzTextLine1: String = "I<USA2342353464<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "9602300M2904076USA<<<<<<<<<<<2",
    var mrzTextLine3: String = "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
    val adjustedFinderAspectRatio: Double = 4.3125
) : MrzFinderLayoutPreset(), Parcelable {
    override val _type: String = "ThreeLineMRZFinderLayoutPreset"

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()

        json.put("_type", "ThreeLineMRZFinderLayoutPreset")
        json.put("mrzTextLine1", this.mrzTextLine1)
        json.put("mrzTextLine2", this.mrzTextLine2)
        json.put("mrzTextLine3", this.mrzTextLine3)
        // The Map constructor reads this back as any Number, so an integer 4 becomes 4.0. A
        // missing key falls back to the primary-constructor default, but a key holding null fails
        // the cast.
        json.put("adjustedFinderAspectRatio", this.adjustedFinderAspectRatio)

        return json
    }

    /**
     * copy() rebuilds the instance from all four constructor properties, so assigning a var on the
     * clone leaves the original unchanged.
     */
    @Suppress("minCount")
    override fun clone() = copy()

    /**
     * Secondary constructor for JSON serialized [Map]
     */
    constructor(source: Map<String, *>) : this(
        if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<USA2342353464<<<<<<<<<<<<<<<",
        if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "9602300M2904076USA<<<<<<<<<<<2",
        if (source.containsKey("mrzTextLine3")) source["mrzTextLine3"] as String else "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
        if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 4.3125
    )
    /**
     * Secondary constructor for JSON given as [JSONObject]
     */
    constructor(json: JSONObject) : this(toMap(json))

    final override fun describeContents() = 0
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mrzTextLine1)
        dest.writeString(this.mrzTextLine2)
        dest.writeString(this.mrzTextLine3)
        dest.writeDouble(this.adjustedFinderAspectRatio)
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = Creator()

        @JvmStatic
        fun default() = ThreeLineMrzFinderLayoutPreset()
    }

    class Creator : Parcelable.Creator<ThreeLineMrzFinderLayoutPreset> {
        override fun createFromParcel(src: Parcel): ThreeLineMrzFinderLayoutPreset {
            // The arguments are read in write order; `!!` never trips on data from writeToParcel,
            // because the text lines are non-null.
            val builder = ThreeLineMrzFinderLayoutPreset(
                src.readString()!!,
                src.readString()!!,
                src.readString()!!,
                src.readDouble()
            )
            return builder
        }
        override fun newArray(size: Int) = arrayOfNulls<ThreeLineMrzFinderLayoutPreset>(size)
    }
}
