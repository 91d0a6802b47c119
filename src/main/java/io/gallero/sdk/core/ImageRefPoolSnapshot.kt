package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import jsonutils.jsonToMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parcel layout is the profile count as an int, each profile in list order, then the total as a
 * long.
 */
data class ImageRefPoolSnapshot(
    var imageRefProfiles: List<ImageRefProfile>,
    var totalMemoryConsumption: Long = 0L
) : Parcelable {

    class Creator : Parcelable.Creator<ImageRefPoolSnapshot> {
        override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshot {
            // The count written first tells how many profiles to read before the trailing long.
            val readInt = parcel.readInt()
            val arrayList = ArrayList<ImageRefProfile>(readInt)
            var i = 0
            while (i != readInt) {
                arrayList.add(ImageRefProfile.CREATOR.createFromParcel(parcel))
                i++
            }
            // The long comes after all profiles, so it is read only once the loop has consumed
            // them.
            return ImageRefPoolSnapshot(arrayList, parcel.readLong())
        }

        override fun newArray(size: Int): Array<ImageRefPoolSnapshot?> {
            return arrayOfNulls(size)
        }
    }

    // Reads the values from a map such as one converted from JSON
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("imageRefProfiles") as List<Any?>).map { ImageRefProfile(it as Map<String, Any?>) }
            .toMutableList(),
        if (source.containsKey("totalMemoryConsumption")) {
            (source["totalMemoryConsumption"] as Number).toLong()
        } else {
            // A missing key gives 0, the same as the constructor default, while "imageRefProfiles"
            // is required.
            0L
        }
    )

    constructor(json: JSONObject) : this(jsonToMap(json))

    /**
     * Deep copy: every profile is cloned, not shared.
     */
    fun clone(): ImageRefPoolSnapshot {
        return ImageRefPoolSnapshot(imageRefProfiles.map { it.clone() }, totalMemoryConsumption)
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.createDefault()): JSONObject {
        val jsonObject = JSONObject()
        val array = JSONArray()
        for (profile in imageRefProfiles) {
            array.put(profile.toJson(config))
        }
        jsonObject.put("imageRefProfiles", array)
        jsonObject.put("totalMemoryConsumption", totalMemoryConsumption)
        return jsonObject
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this write order in step with createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        val list = this.imageRefProfiles
        out.writeInt(list.size)
        for (imageRefProfile in list) {
            imageRefProfile.writeToParcel(out, flags)
        }
        out.writeLong(this.totalMemoryConsumption)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshot> = Creator()
    }
}
