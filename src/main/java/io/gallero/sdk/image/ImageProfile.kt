/*
 * Holds two memory consumption counts, each defaulting to 0, and carries them between a map, a
 * JSON object and an Android Parcel. The JSON constructor converts through toMap into the map
 * constructor. toJson always writes both keys, so a written object reads back equal. default()
 * returns an instance with both counts at 0.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ImageProfile(
    var bitmapMemoryConsumption: Int = 0,
    var hibernationMemoryConsumption: Int = 0,
) : Parcelable {

    /**
     * An absent key yields 0, but a key present with null or a non-number value makes the cast
     * throw. A value of 1.9 becomes 1 through toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        bitmapMemoryConsumption =
            if (source.containsKey("bitmapMemoryConsumption"))
                (source["bitmapMemoryConsumption"] as Number).toInt()
            else 
                0 /* gotcha => use default value */,
        hibernationMemoryConsumption =
            if (source.containsKey("hibernationMemoryConsumption"))
                (source["hibernationMemoryConsumption"] as Number).toInt()
            else 
                0 /* gotcha => use default value */)

    fun clone() = ImageProfile(
        bitmapMemoryConsumption =
            bitmapMemoryConsumption,
        hibernationMemoryConsumption =
            hibernationMemoryConsumption)

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("bitmapMemoryConsumption", bitmapMemoryConsumption)
            put("hibernationMemoryConsumption", hibernationMemoryConsumption)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(bitmapMemoryConsumption)
        writeInt(hibernationMemoryConsumption)
    }

    companion object {
        @JvmField
    val CREATOR: Parcelable.Creator<ImageProfile> = object :
        Parcelable.Creator<ImageProfile> {
        // Must read the bitmap count and then the hibernation count, mirroring writeToParcel, or
        // the two values would swap.
        override fun createFromParcel(parcel: Parcel) = ImageProfile(
            bitmapMemoryConsumption = parcel.readInt(),
            hibernationMemoryConsumption = parcel.readInt())
        override fun newArray(size: Int) = arrayOfNulls<ImageProfile>(size)
        }

        @JvmStatic
        fun default() = ImageProfile()
    }
}
