/*
 * Holds one output-mode setting for a binarization step and moves it between three forms: a
 * string-keyed map or JSONObject as input, a JSONObject from toJson, and an Android Parcel. The
 * JSON output carries the _type tag that ParametricFilter.invoke uses to rebuild this class. The
 * Parcel form stores only the mode's name, and Creator restores the mode from that name.
 */
package io.gallero.sdk.imagefilters

import io.gallero.sdk.imageprocessing.OutputMode
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class GalleroBinarizationFilter(
        var outputMode: OutputMode = OutputMode.BINARY
): ParametricFilter() {

    override val _type: String
        get() = "GalleroBinarizationFilter"

    /**
     * A missing outputMode key falls back to BINARY. A key that is present but holds null or a
     * non-string value fails the cast and does not fall back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
            outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): GalleroBinarizationFilter = GalleroBinarizationFilter(outputMode = outputMode)

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("outputMode", outputMode.toJson())
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the mode's name goes into the parcel, and Creator reads it back with valueOf, so
        // this write and that read must stay matched.
        parcel.writeString(outputMode.name)
    }

    class Creator : Parcelable.Creator<GalleroBinarizationFilter> {
        /**
         * readString()!! throws if the parcel has no string at this position.
         */
        override fun createFromParcel(parcel: Parcel) = GalleroBinarizationFilter(outputMode = OutputMode.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<out GalleroBinarizationFilter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroBinarizationFilter> = Creator()

        @JvmStatic
        fun default() = GalleroBinarizationFilter()
    }
}
