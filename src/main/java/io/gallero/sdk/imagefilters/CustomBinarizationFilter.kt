/*
 * Holds binarization settings (output mode, denoise, radius and preset) and converts them between
 * a map or JSONObject, JSON and a Parcel. The defaults BINARY, 0.5, 32 and PRESET_4 are repeated
 * in the primary and map constructors, so changing one needs the other. JSON stores the enums
 * through their toJson and fromJson, while the parcel stores their Kotlin names.
 */
package io.gallero.sdk.imagefilters

import io.gallero.sdk.imageprocessing.OutputMode
import io.gallero.sdk.imageprocessing.BinarizationFilterPreset
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class CustomBinarizationFilter(
    var outputMode: OutputMode = OutputMode.BINARY,
    var denoise: Double = 0.5,
    var radius: Int = 32,
    var preset: BinarizationFilterPreset = BinarizationFilterPreset.PRESET_4
) : Parcelable, ParametricFilter() {
    override val _type: String = "CustomBinarizationFilter"
    /**
     * Each missing key falls back to its default. Radius is truncated by toInt, so 32.9 gives 32.
     * A null value under a present key makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        outputMode = if (source.containsKey("outputMode"))
                        OutputMode.fromJson(source["outputMode"] as String)
                     else OutputMode.BINARY,
        denoise = if (source.containsKey("denoise"))
                        (source["denoise"] as Number).toDouble()
                     else 0.5,
        radius = if (source.containsKey("radius"))
                        (source["radius"] as Number).toInt()
                     else 32,
        preset = if (source.containsKey("preset"))
                        BinarizationFilterPreset.fromJson(source["preset"] as String)
                     else BinarizationFilterPreset.PRESET_4
    )
    constructor(json: JSONObject) : this(toMap(json))
    fun cloneFilter(): CustomBinarizationFilter = CustomBinarizationFilter(outputMode, denoise, radius, preset)
    override fun clone(): ParametricFilter = cloneFilter()

    companion object {
        @JvmStatic
        fun default(): CustomBinarizationFilter = CustomBinarizationFilter()

        @JvmField
        val CREATOR: Parcelable.Creator<CustomBinarizationFilter> = object : Parcelable.Creator<CustomBinarizationFilter> {
            // Reads fields in the exact order writeToParcel writes them. valueOf throws
            // IllegalArgumentException for a name no constant has, and a null string fails at !!.
            override fun createFromParcel(source: Parcel): CustomBinarizationFilter = CustomBinarizationFilter(
              outputMode = OutputMode.valueOf(source.readString()!!),
              denoise = source.readDouble(),
              radius = source.readInt(),
              preset = BinarizationFilterPreset.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int): Array<CustomBinarizationFilter?> = arrayOfNulls(size)
        }
    }

    override fun toJson( config: ToJsonConfiguration ): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("outputMode", outputMode.toJson())
        json.put("denoise", denoise)
        json.put("radius", radius)
        json.put("preset", preset.toJson())
        return json
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enum names, not their JSON form, are written so that valueOf in CREATOR can map them
        // back.
        dest.writeString(outputMode.name)
        dest.writeDouble(denoise)
        dest.writeInt(radius)
        dest.writeString(preset.name)
    }


}
