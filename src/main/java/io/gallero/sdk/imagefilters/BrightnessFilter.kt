/*
 * Holds one brightness value and converts it between a map or JSONObject, a Parcel and a JSON
 * object tagged with _type. JSON input goes through the map constructor, and the parcel read must
 * mirror writeToParcel.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class BrightnessFilter(
    var brightness: Double = 0.0
) : Parcelable, ParametricFilter() {
    override val _type: String = "BrightnessFilter"
    /**
     * A missing key gives 0.0. A present key whose value is null or not a Number makes the cast
     * throw. Integers such as 2 become 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        brightness = if (source.containsKey("brightness"))
                        (source["brightness"] as Number).toDouble()
                     else 0.0
    )
    constructor(json: JSONObject) : this(toMap(json))
    fun cloneFilter(): BrightnessFilter = BrightnessFilter(brightness)
    override fun clone(): ParametricFilter = cloneFilter()

    companion object {
        @JvmStatic
        fun default(): BrightnessFilter = BrightnessFilter()

        @JvmField
        val CREATOR: Parcelable.Creator<BrightnessFilter> = object : Parcelable.Creator<BrightnessFilter> {
            // Reads back the single double that writeToParcel writes, so both must change
            // together.
            override fun createFromParcel(source: Parcel): BrightnessFilter = BrightnessFilter(
              brightness = source.readDouble()
            )

            override fun newArray(size: Int): Array<BrightnessFilter?> = arrayOfNulls(size)
        }
    }

    override fun toJson( config: ToJsonConfiguration ): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("brightness", brightness)
        return json
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(brightness)
    }


}
