/*
 * Holds a binarization filter's four settable parameters and converts it to and from three forms:
 * a JSONObject tagged with _type, a map or JSONObject read back with defaults for absent keys, and
 * an Android Parcel. Both enums travel as their names in JSON and in the Parcel.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class CustomBinarizationFilter(
    var outputMode: OutputMode = OutputMode.BINARY,
    var denoise: Double = 0.5,
    var radius: Int = 32,
    var preset: BinarizationFilterPreset = BinarizationFilterPreset.PRESET_4
) : ParametricFilter(), Parcelable {

    override val _type: String = "CustomBinarizationFilter"

    override fun clone(): ParametricFilter = cloneFilter();

    /**
     * Copies the four constructor properties into a new instance, so a later change to one
     * instance does not show in the other.
     */
    fun cloneFilter(): CustomBinarizationFilter {
        return CustomBinarizationFilter(outputMode, denoise, radius, preset)
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val result = JSONObject()
        result.put("_type", this._type)
        result.put("outputMode", outputMode.toJson())
        result.put("denoise", denoise)
        result.put("radius", radius)
        result.put("preset", preset.toJson())
        return result
    }

    /**
     * Starts from the primary-constructor defaults and overwrites each key that is present. A
     * present key with a null or wrongly typed value throws on its cast. Any Number subtype is
     * accepted, so a radius of 32.0 becomes 32.
     */
    constructor(source: Map<String, Any?>) : this() {
        outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source.get("outputMode") as String) else OutputMode.BINARY
        denoise = if (source.containsKey("denoise")) (source.get("denoise") as Number).toDouble() else 0.5
        radius = if (source.containsKey("radius")) (source.get("radius") as Number).toInt() else 32
        preset = if (source.containsKey("preset")) BinarizationFilterPreset.fromJson(source.get("preset") as String) else BinarizationFilterPreset.PRESET_4
    }

    constructor(json: JSONObject) : this(toMap(json))

    override fun describeContents(): Int = 0

    /**
     * Writes outputMode, denoise, radius and preset in this order, and Creator.createFromParcel
     * reads them in the same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(outputMode.name)
        dest.writeDouble(denoise)
        dest.writeInt(radius)
        dest.writeString(preset.name)
    }

    class Creator : Parcelable.Creator<CustomBinarizationFilter> {
        override fun createFromParcel(parcel: Parcel) = CustomBinarizationFilter(
            outputMode = OutputMode.valueOf(parcel.readString()!!),
            denoise = parcel.readDouble(),
            radius = parcel.readInt(),
            preset = BinarizationFilterPreset.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<CustomBinarizationFilter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomBinarizationFilter> = Creator()

        @JvmStatic
        fun default(): CustomBinarizationFilter = CustomBinarizationFilter()
    }
}
