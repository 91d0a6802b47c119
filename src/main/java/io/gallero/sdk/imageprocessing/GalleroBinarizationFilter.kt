/*
 * Holds a binarization filter whose only setting is an output mode, and converts it to and from
 * maps, JSON and Android parcels. Map and JSON input go through the map constructor. The JSON
 * object from toJson carries a "_type" key that the ParametricFilter factory uses to choose this
 * class. Parcels carry only the enum name, so writeToParcel and Creator must stay in step.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public data class GalleroBinarizationFilter(
    public var outputMode: OutputMode = OutputMode.BINARY,
) : ParametricFilter(), Parcelable {
    /**
     * A missing "outputMode" key gives BINARY. A present value is cast to String, so a null or
     * non-string value throws here instead of falling back to the default.
     */
    public constructor(source: Map<String, Any?>) : this(
        outputMode = if (source.containsKey("outputMode")) (source["outputMode"] as String).let { OutputMode.fromJson(it) } else OutputMode.BINARY,
    )

    /**
     * The JSON object is first flattened by toMap, so JSON input follows the same defaults and
     * casts as the map constructor.
     */
    public constructor(json: JSONObject) : this(toMap(json))

    public override val _type: String = "GalleroBinarizationFilter"

    public override fun clone(): GalleroBinarizationFilter {
        return GalleroBinarizationFilter(
            outputMode = this.outputMode,
        )
    }

    public override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json: JSONObject = JSONObject()
        json.put("_type", "GalleroBinarizationFilter")
        json.put("outputMode", this.outputMode.toJson())
        return json
    }

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the enum constant's name is written, and createFromParcel reads it back with
        // valueOf.
        dest.writeString(this.outputMode.name)
    }

    public class Creator : Parcelable.Creator<GalleroBinarizationFilter> {
        /**
         * An unknown name makes valueOf throw, and a null string fails the non-null assertion.
         */
        public override fun createFromParcel(parcel: Parcel): GalleroBinarizationFilter  = GalleroBinarizationFilter(
            OutputMode.valueOf(parcel.readString()!!),
        )

        public override fun newArray(size: Int): Array<GalleroBinarizationFilter?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<GalleroBinarizationFilter> = Creator()
        @JvmStatic
        public fun default(): GalleroBinarizationFilter  { return GalleroBinarizationFilter() }

    }

}
