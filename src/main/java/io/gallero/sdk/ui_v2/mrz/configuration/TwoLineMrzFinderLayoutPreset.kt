/*
 * Holds two sample MRZ text lines and a finder aspect ratio for a two-line finder layout. It
 * serializes them to JSON under their property names with a "_type" tag, and the Map and
 * JSONObject constructors parse that shape back. For Parcel transport, writeToParcel and Creator
 * use a fixed order of two strings followed by one double. Any added property has to be handled in
 * all four places.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class TwoLineMrzFinderLayoutPreset(
    var mrzTextLine1: String = "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "2342353464USA9602300M2904076<<<<<<<2",
    val adjustedFinderAspectRatio: Double = 5.390625
) : MrzFinderLayoutPreset(), Parcelable {
    override val _type: String = "TwoLineMRZFinderLayoutPreset"

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()

        json.put("_type", "TwoLineMRZFinderLayoutPreset")
        json.put("mrzTextLine1", this.mrzTextLine1)
        json.put("mrzTextLine2", this.mrzTextLine2)
        // When read back through the Map constructor, any Number is accepted and widened, so 5
        // becomes 5.0. An absent key takes the primary-constructor default, while a key present
        // with null fails the cast.
        json.put("adjustedFinderAspectRatio", this.adjustedFinderAspectRatio)

        return json
    }

    /**
     * copy() duplicates all three constructor properties into a new instance.
     */
    @Suppress("minCount")
    override fun clone() = copy()

    /**
     * Secondary constructor for JSON serialized [Map]
     */
    constructor(source: Map<String, *>) : this(
        if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
        if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "2342353464USA9602300M2904076<<<<<<<2",
        if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 5.390625
    )
    /**
     * Secondary constructor for JSON given as [JSONObject]
     */
    constructor(json: JSONObject) : this(toMap(json))

    final override fun describeContents() = 0
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mrzTextLine1)
        dest.writeString(this.mrzTextLine2)
        // Creator reads these values in this exact order, so reordering the writes on only one
        // side would shift every value read after it.
        dest.writeDouble(this.adjustedFinderAspectRatio)
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = Creator()

        @JvmStatic
        fun default() = TwoLineMrzFinderLayoutPreset()
    }

    class Creator : Parcelable.Creator<TwoLineMrzFinderLayoutPreset> {
        override fun createFromParcel(src: Parcel): TwoLineMrzFinderLayoutPreset {
            val builder = TwoLineMrzFinderLayoutPreset(
                src.readString()!!,
                src.readString()!!,
                src.readDouble()
            )
            return builder
        }
        override fun newArray(size: Int) = arrayOfNulls<TwoLineMrzFinderLayoutPreset>(size)
    }
}
