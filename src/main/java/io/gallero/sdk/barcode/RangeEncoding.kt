/*
 * Marks which character encoding applies to a span of a parsed result's bytes. It converts that
 * span between maps, JSONObject and Android Parcels. Map and JSON input use the keys start, end
 * and encoding, while a parcel carries the two ints followed by the encoding's constant name.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class RangeEncoding(
    /** The begin index in the parsed result byte array. */
    val start: Int,

    /** The last index in the parsed result byte array. */
    val end: Int,

    /** The encoding for the sub-string in the [start..end] range */
    val encoding: CharacterEncoding
) : Parcelable {

    /**
     * getValue throws when a key is absent. Start and end accept any Number and are truncated, so
     * 4.9 becomes 4.
     */
    constructor (source: Map<String, Any?>) : this(
        start = (source.getValue("start") as Number).toInt(),
        end = (source.getValue("end") as Number).toInt(),
        encoding = CharacterEncoding.fromJson(source.getValue("encoding") as String)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): RangeEncoding {
        return RangeEncoding(start, end, encoding)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("start", start)
            put("end", end)
            put("encoding", encoding.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order start, end, name must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeString(encoding.name)
    }

    class Creator : Parcelable.Creator<RangeEncoding> {
        /**
         * A null string in the parcel fails the !! check, and a name with no matching constant
         * makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): RangeEncoding {
            return RangeEncoding(
                start = parcel.readInt(),
                end = parcel.readInt(),
                encoding = CharacterEncoding.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<RangeEncoding>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeEncoding> = Creator()
    }
}
