/*
 * Holds, for one kind of value, an overall invalid flag and the per-field details, and converts
 * them between a map or JSONObject, JSON and an Android parcel. The map constructor and toJson use
 * the same two keys, so JSON written by toJson can be read back. writeToParcel and CREATOR must
 * keep the same order, a flag and then a typed list.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.parcelableCreator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Semantics of one kind of value (e.g. the expiry date) over all the fields of the document that hold it.
 */
data class CompositeFieldValueSemantics(
    /**
     * True, if the value is invalid in any of the fields.
     */
    val overallInvalidSemantics: Boolean,
    /**
     * Details provided for every field holding the value.
     */
    val fieldDetails: List<FieldValueSemantics>
) : Parcelable {

    /**
     * getValue throws NoSuchElementException for a missing key, and a value of the wrong type
     * fails its cast with ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("overallInvalidSemantics") as Boolean,
        (source.getValue("fieldDetails") as List<Any?>).map { FieldValueSemantics(it as Map<String, Any?>) }
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone() = CompositeFieldValueSemantics(overallInvalidSemantics, fieldDetails.map { it.clone() })

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("overallInvalidSemantics", overallInvalidSemantics)
        put("fieldDetails", JSONArray().apply { fieldDetails.forEach { put(it.toJson(config)) } })
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as an int, 1 or 0, and createFromParcel reads any nonzero int as
        // true.
        dest.writeInt(if (overallInvalidSemantics) 1 else 0)
        dest.writeTypedList(fieldDetails)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompositeFieldValueSemantics> {
            override fun createFromParcel(parcel: Parcel) = CompositeFieldValueSemantics(
                parcel.readInt() != 0,
                parcel.createTypedArrayList(parcelableCreator<FieldValueSemantics>())!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CompositeFieldValueSemantics>(size)
        }
    }
}
