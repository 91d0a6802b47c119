/*
 * Holds one contrast value and converts it between a map or JSONObject, a Parcel and JSON tagged
 * with _type. The JSONObject constructor goes through the map one.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

/**
 * As a data class, its equals, hashCode and copy use only contrast. _type is declared in the body
 * and takes no part in them.
 */
data class ContrastFilter(
    var contrast: Double = 0.0
) : Parcelable, ParametricFilter() {
    override val _type: String = "ContrastFilter"
    /**
     * A missing key yields 0.0. A null or non-numeric value under the key makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        contrast = if (source.containsKey("contrast"))
                        (source["contrast"] as Number).toDouble()
                     else 0.0
    )
    constructor(json: JSONObject) : this(toMap(json))
    fun cloneFilter(): ContrastFilter = ContrastFilter(contrast)
    override fun clone(): ParametricFilter = cloneFilter()

    companion object {
        @JvmStatic
        fun default(): ContrastFilter = ContrastFilter()

        @JvmField
        val CREATOR: Parcelable.Creator<ContrastFilter> = object : Parcelable.Creator<ContrastFilter> {
            override fun createFromParcel(source: Parcel): ContrastFilter = ContrastFilter(
              contrast = source.readDouble()
            )

            override fun newArray(size: Int): Array<ContrastFilter?> = arrayOfNulls(size)
        }
    }

    override fun toJson( config: ToJsonConfiguration ): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("contrast", contrast)
        return json
    }

    override fun describeContents(): Int = 0
    /**
     * Writes a single double, which createFromParcel reads back as the only value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(contrast)
    }


}
