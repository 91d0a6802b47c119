/*
 * Describes one code's place in a structured-append sequence and converts it between maps,
 * JSONObject and Android Parcels. Maps and JSON use the keys count, index and id.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Structured append information */
data class StructuredAppendInfo(
    /** Specifies how many codes are in the sequence. */
    val count: Int,

    /** Specifies the position of this code in the sequence (zero-based). */
    val index: Int,

    /** Unique identifier of this code’s parent sequence. */
    val id: String
) : Parcelable {

    /**
     * A missing key makes getValue throw. Count and index accept any Number and truncate it, while
     * id must already be a String.
     */
    constructor (source: Map<String, Any?>) : this(
        count = (source.getValue("count") as Number).toInt(),
        index = (source.getValue("index") as Number).toInt(),
        id = source.getValue("id") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone() = StructuredAppendInfo(count, index, id)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("count", count)
            put("index", index)
            put("id", id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order count, index, id must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeInt(index)
        dest.writeString(id)
    }

    class Creator : Parcelable.Creator<StructuredAppendInfo> {
        /**
         * A null id in the parcel fails the !! assertion with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): StructuredAppendInfo {
            return StructuredAppendInfo(
                count = parcel.readInt(),
                index = parcel.readInt(),
                id = parcel.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<StructuredAppendInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StructuredAppendInfo> = Creator()
    }
}
