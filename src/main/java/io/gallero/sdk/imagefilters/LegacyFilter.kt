/*
 * Wraps one integer filterType code and converts it between map or JSONObject input, tagged JSON
 * output and a Parcel holding a single int. Every creation path defaults the code to 0.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class LegacyFilter(
        var filterType: Int = 0
): ParametricFilter() {

    override val _type: String
        get() = "LegacyFilter"

    /**
     * toInt truncates non-integer numbers, so a JSON value of 2.7 gives filterType 2. A key that
     * is present with null fails the cast and does not fall back to 0.
     */
    constructor(source: Map<String, Any?>) : this(
            filterType = if (source.containsKey("filterType")) (source["filterType"] as Number).toInt() else 0
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): LegacyFilter = LegacyFilter(filterType = filterType)

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("filterType", filterType)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel holds just this one int, read back at the same position by readInt in
        // Creator.
        parcel.writeInt(filterType)
    }

    class Creator : Parcelable.Creator<LegacyFilter> {
        override fun createFromParcel(parcel: Parcel) = LegacyFilter(filterType = parcel.readInt())
        override fun newArray(size: Int): Array<out LegacyFilter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyFilter> = Creator()

        @JvmStatic
        fun default() = LegacyFilter()
    }
}
