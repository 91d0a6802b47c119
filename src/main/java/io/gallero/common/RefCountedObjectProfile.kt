/*
 * Immutable record of an object's id, creation timestamp, and strong and serialized reference
 * counts, convertible to and from a map, a JSONObject and an Android Parcel. The JSON constructor
 * turns the object into a map with toMap and then reuses the map constructor. toJson writes the
 * same four keys back.
 */
package io.gallero.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

/**
 * Read-only profile of a reference-counted object.
 */
 data class RefCountedObjectProfile(
         val uniqueId: String,
         val timestampCreated: Long,
         val strongReferences: Int = 0,
         val serializedReferences: Int = 0):
        Parcelable {

    /**
     * uniqueId and timestampCreated are required, because getValue throws when a key is missing.
     * The counts default to 0 only when their key is absent; a key that is present with a null
     * value fails the cast. Values are cast to Number, so a Double 42.0 becomes 42.
     */
    constructor(source: Map<String, Any?>) :
            this(source.getValue("uniqueId") as String,
                    (source.getValue("timestampCreated") as Number).toLong(),
                    if (source.containsKey("strongReferences")) (source["strongReferences"] as Number).toInt() else 0,
                    if (source.containsKey("serializedReferences")) (source["serializedReferences"] as Number).toInt() else 0)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RefCountedObjectProfile> = object : Parcelable.Creator<RefCountedObjectProfile> {
            override fun createFromParcel(parcel: Parcel): RefCountedObjectProfile {
                // Reads the fields in exactly the order writeToParcel writes them; a null uniqueId
                // string fails the non-null assertion.
                return RefCountedObjectProfile(parcel.readString()!!, parcel.readLong(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<RefCountedObjectProfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(json: JSONObject) : this(toMap(json))

    fun clone(): RefCountedObjectProfile = RefCountedObjectProfile(uniqueId, timestampCreated, strongReferences, serializedReferences)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("uniqueId", uniqueId)
        json.put("timestampCreated", timestampCreated)
        json.put("strongReferences", strongReferences)
        json.put("serializedReferences", serializedReferences)

        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uniqueId)
        out.writeLong(timestampCreated)
        out.writeInt(strongReferences)
        out.writeInt(serializedReferences)
    }
}
