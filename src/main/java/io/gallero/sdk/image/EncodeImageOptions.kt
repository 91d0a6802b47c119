/*
 * Holds an image quality number and an encoding format that travel as a map, a JSON object or an
 * Android Parcel. The JSON constructor goes through the map constructor, which uses -1 and JPEG
 * for absent keys. toJson always writes both keys, so its output reads back to equal values.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class EncodeImageOptions(
    var quality: Int = -1,
    var format: EncodingFormat = EncodingFormat.JPEG,
) : Parcelable {

    /**
     * Only an absent key gets the default. A key present with null or a non-number value makes the
     * cast throw. A quality of 85.0 becomes 85 through toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        quality =
            if (source.containsKey("quality"))
                (source["quality"] as Number).toInt()
            else 
                -1 /* gotcha => use default value */,
        format =
            if (source.containsKey("format"))
                EncodingFormat.fromJson(source["format"] as String)
            else 
                EncodingFormat.JPEG /* gotcha => use default value */)

    fun clone() = EncodeImageOptions(
        quality =
            quality,
        format =
            format)

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("quality", quality)
            put("format", format.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(quality)
        writeString(format.name)
    }

    companion object {
        @JvmField
    val CREATOR: Parcelable.Creator<EncodeImageOptions> = object :
        Parcelable.Creator<EncodeImageOptions> {
        // Reads in the order writeToParcel writes, quality first and then the format name, so the
        // two must change together.
        override fun createFromParcel(parcel: Parcel) = EncodeImageOptions(
            quality = parcel.readInt(),
            format = EncodingFormat.valueOf(parcel.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<EncodeImageOptions>(size)
        }

        @JvmStatic
        fun default() = EncodeImageOptions()
    }
}
