package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import jsonutils.jsonToMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class ImageRefPoolSnapshotsDiff(
    var totalMemoryConsumptionDiff: Long = 0L,
    var removed: List<String>,
    var added: List<String>,
    var modified: List<String>
) : Parcelable {

    class Creator : Parcelable.Creator<ImageRefPoolSnapshotsDiff> {
        override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshotsDiff {
            // Reads in write order: the long, then removed, added, modified. All three are string
            // lists, so swapping two would silently exchange their contents.
            return ImageRefPoolSnapshotsDiff(parcel.readLong(), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ImageRefPoolSnapshotsDiff?> {
            return arrayOfNulls(size)
        }
    }

    // Reads the values from a map such as one converted from JSON
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("totalMemoryConsumptionDiff")) {
            (source["totalMemoryConsumptionDiff"] as Number).toLong()
        } else {
            // Only the memory diff may be absent. The three list keys go through getValue and
            // throw when missing.
            0L
        },
        (source.getValue("removed") as List<Any?>).map { it as String }.toMutableList(),
        (source.getValue("added") as List<Any?>).map { it as String }.toMutableList(),
        (source.getValue("modified") as List<Any?>).map { it as String }.toMutableList()
    )

    constructor(json: JSONObject) : this(jsonToMap(json))

    /**
     * map { it } builds new lists holding the same strings, so the copy shares no list with this
     * object.
     */
    fun clone(): ImageRefPoolSnapshotsDiff {
        return ImageRefPoolSnapshotsDiff(
            totalMemoryConsumptionDiff,
            removed.map { it },
            added.map { it },
            modified.map { it }
        )
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.createDefault()): JSONObject {
        val jsonObject = JSONObject()
        // Keys here must match those read by the map constructor, so that toJson output can be
        // read back.
        jsonObject.put("totalMemoryConsumptionDiff", totalMemoryConsumptionDiff)
        val removedArray = JSONArray()
        for (value in removed) {
            removedArray.put(value)
        }
        jsonObject.put("removed", removedArray)
        val addedArray = JSONArray()
        for (value in added) {
            addedArray.put(value)
        }
        jsonObject.put("added", addedArray)
        val modifiedArray = JSONArray()
        for (value in modified) {
            modifiedArray.put(value)
        }
        jsonObject.put("modified", modifiedArray)
        return jsonObject
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.totalMemoryConsumptionDiff)
        out.writeStringList(this.removed)
        out.writeStringList(this.added)
        out.writeStringList(this.modified)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshotsDiff> = Creator()
    }
}
