/*
 * Holds a list of image reference profiles and a total memory figure, and converts them to and
 * from JSON, a key-value map and an Android Parcel. The JSONObject constructor calls toMap and
 * then the map constructor, so both input paths use the same keys and casts. Parcel writing and
 * the Creator must stay in step: first the profile count, then each profile through its own Parcel
 * methods, then the total.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class ImageRefPoolSnapshot(var imageRefProfiles: List<ImageRefProfile>, var totalMemoryConsumption: Long = 0) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also { map ->
        val jsonArray = JSONArray()
        imageRefProfiles.forEach { jsonArray.put(it.toJson(config)) }
        map.put("imageRefProfiles", jsonArray)
        map.put("totalMemoryConsumption", totalMemoryConsumption)
    }

    /**
     * imageRefProfiles is required, and getValue throws if it is absent. totalMemoryConsumption
     * falls back to 0 when its key is missing, and any Number, such as an Int from JSON, is
     * widened to Long.
     */
    constructor(source: Map<String, Any?>) : this(
        imageRefProfiles = (source.getValue("imageRefProfiles") as List<Any?>).map { ImageRefProfile(it as Map<String, Any?>) }.toList(),
        totalMemoryConsumption = if (source.containsKey("totalMemoryConsumption")) (source["totalMemoryConsumption"] as Number).toLong() else 0L
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int = 0

    /**
     * The Creator reads fields in exactly this order. For two profiles the parcel holds 2, then
     * profile one, then profile two, then the long total.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageRefProfiles.size)
        imageRefProfiles.forEach { it.writeToParcel(dest, flags)}
        dest.writeLong(totalMemoryConsumption)
    }

    class Creator : Parcelable.Creator<ImageRefPoolSnapshot> {
        override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshot {
            // The profile count is written ahead of the profiles themselves
            val size = parcel.readInt()
            val list = ArrayList<ImageRefProfile>(size)
            for (i in 0 until size) {
                list.add(ImageRefProfile.CREATOR.createFromParcel(parcel))
            }
            return ImageRefPoolSnapshot(list, parcel.readLong())
        }

        override fun newArray(size: Int): Array<ImageRefPoolSnapshot?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshot> = Creator()
    }

    /**
     * Each profile is rebuilt through its own clone instead of being shared with the copy.
     */
    fun clone(): ImageRefPoolSnapshot = ImageRefPoolSnapshot(imageRefProfiles.map { it.clone() }, totalMemoryConsumption)
}
