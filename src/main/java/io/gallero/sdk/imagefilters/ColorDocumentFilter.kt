/*
 * Parameterless filter that still round-trips through the map and JSON constructors, JSON and a
 * Parcel. Its JSON carries only _type, and its parcel carries one int that createFromParcel reads
 * and discards.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

class ColorDocumentFilter() : Parcelable, ParametricFilter() {
    override val _type: String = "ColorDocumentFilter"
    /**
     * The map is ignored, so any content, including an empty map, gives the same filter.
     */
    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(toMap(json))
    fun cloneFilter(): ColorDocumentFilter = ColorDocumentFilter()
    override fun clone(): ParametricFilter = cloneFilter()

    companion object {
        @JvmStatic
        fun default(): ColorDocumentFilter = ColorDocumentFilter()

        @JvmField
        val CREATOR: Parcelable.Creator<ColorDocumentFilter> = object : Parcelable.Creator<ColorDocumentFilter> {
            // Reading the int keeps the parcel position in step with writeToParcel, so data
            // written after this filter is read from the right offset.
            override fun createFromParcel(source: Parcel): ColorDocumentFilter {
                // Consume the marker written by writeToParcel
                source.readInt()
                return ColorDocumentFilter()
            }

            override fun newArray(size: Int): Array<ColorDocumentFilter?> = arrayOfNulls(size)
        }
    }

    override fun toJson( config: ToJsonConfiguration ): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        return json
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No fields to write; a marker value is stored instead
        dest.writeInt(1)
    }


}
