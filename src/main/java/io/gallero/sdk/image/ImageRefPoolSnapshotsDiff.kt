/*
 * Carries a memory difference value and three string lists named removed, added and modified. It
 * converts to JSON and reads back through the map constructor, and it writes to a Parcel that
 * Creator reads back in the same order.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class ImageRefPoolSnapshotsDiff(var totalMemoryConsumptionDiff: Long = 0, var removed: List<String>, var added: List<String>, var modified: List<String>) : Parcelable {

    /**
     * Each list becomes its own JSONArray in list order. An empty list gives an empty array rather
     * than a missing key, and the map constructor depends on this because it reads all three lists
     * with getValue.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also { map ->
        map.put("totalMemoryConsumptionDiff", totalMemoryConsumptionDiff)
        val removedArray = JSONArray()
        removed.forEach { removedArray.put(it) }
        map.put("removed", removedArray)
        val addedArray = JSONArray()
        added.forEach { addedArray.put(it) }
        map.put("added", addedArray)
        val modifiedArray = JSONArray()
        modified.forEach { modifiedArray.put(it) }
        map.put("modified", modifiedArray)
    }

    /**
     * Only the memory difference may be absent, and it then defaults to 0. A missing list key
     * throws NoSuchElementException, and a non-string element throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        totalMemoryConsumptionDiff = if (source.containsKey("totalMemoryConsumptionDiff")) (source["totalMemoryConsumptionDiff"] as Number).toLong() else 0L,
        removed = (source.getValue("removed") as List<Any?>).map { it as String }.toList(),
        added = (source.getValue("added") as List<Any?>).map { it as String }.toList(),
        modified = (source.getValue("modified") as List<Any?>).map { it as String }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int = 0

    /**
     * The order is the long, then removed, added and modified. Creator reads them back in this
     * sequence, so swapping two lists here would silently swap them on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(totalMemoryConsumptionDiff)
        dest.writeStringList(removed)
        dest.writeStringList(added)
        dest.writeStringList(modified)
    }

    class Creator : Parcelable.Creator<ImageRefPoolSnapshotsDiff> {
        /**
         * createStringArrayList returns null only when a null list was written. The list
         * properties are non-null types, so writeToParcel never writes null, and the !! holds for
         * parcels written by this class.
         */
        override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshotsDiff = ImageRefPoolSnapshotsDiff(
            parcel.readLong(),
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<ImageRefPoolSnapshotsDiff?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshotsDiff> = Creator()
    }

    /**
     * map { it } builds new lists that hold the same String instances. Strings are immutable, so
     * the copy's lists can change without affecting this object.
     */
    fun clone(): ImageRefPoolSnapshotsDiff = ImageRefPoolSnapshotsDiff(totalMemoryConsumptionDiff, removed.map { it }, added.map { it }, modified.map { it })
}
