/*
 * Holds a snapshot of one reference-counted object's id, creation timestamp, and strong and
 * serialized reference counts, and converts it to and from JSON, a map and an Android Parcel.
 * toJson writes the same keys that the map constructor reads, so its output can be passed back
 * through the JSONObject constructor to rebuild the profile.
 */
package io.gallero.sdk.utils

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

data class RefCountedObjectProfile(
    val uniqueId: String,
    val timestampCreated: Long,
    val strongReferences: Int = 0,
    val serializedReferences: Int = 0
) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
            .put("uniqueId", uniqueId)
            .put("timestampCreated", timestampCreated)
            .put("strongReferences", strongReferences)
            .put("serializedReferences", serializedReferences)
    }

    fun clone(): RefCountedObjectProfile {
        return copy()
    }

    /**
     * The id and the timestamp are required, because getValue throws when a key is absent. Missing
     * counts default to 0, and any Number is narrowed, so 3.0 becomes 3.
     */
    constructor(source: Map<String, *>) : this(
        uniqueId = source.getValue("uniqueId") as String,
        timestampCreated = (source.getValue("timestampCreated") as Number).toLong(),
        strongReferences = if (source.containsKey("strongReferences")) {(source["strongReferences"] as Number).toInt()} else {0},
        serializedReferences = if (source.containsKey("serializedReferences")) {(source["serializedReferences"] as Number).toInt()} else {0}
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uniqueId)
        writeLong(timestampCreated)
        writeInt(strongReferences)
        writeInt(serializedReferences)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RefCountedObjectProfile> =
            object : Parcelable.Creator<RefCountedObjectProfile> {
                // Reads the fields in the order that writeToParcel writes them: String, Long, Int,
                // Int. A null id fails the !! check.
                override fun createFromParcel(parcel: Parcel) = RefCountedObjectProfile(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<RefCountedObjectProfile>(size)
            }
    }
}
