/*
 * Holds the overall inconsistency flag with one report per common field type, and moves it between
 * a map or JSONObject, JSON and an Android parcel. Each field report is converted by its own
 * constructor, toJson and parcel creator, and clone copies every report through that report's
 * clone.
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
 * Result of the consistency verification, overall and per common field type.
 */
data class ConsistencyVerificationReport(
    /**
     * True, if the values of some field type disagree within the document.
     */
    val overallInconsistency: Boolean,
    /**
     * Details provided for every common field type found.
     */
    val fieldDetails: List<FieldConsistencyVerificationReport>
) : Parcelable {

    /**
     * Both keys are required: a missing one makes getValue throw NoSuchElementException, and every
     * list element must be a map, or the cast throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("overallInconsistency") as Boolean,
        (source.getValue("fieldDetails") as List<Any?>).map { FieldConsistencyVerificationReport(it as Map<String, Any?>) }
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone() = ConsistencyVerificationReport(overallInconsistency, fieldDetails.map { it.clone() })

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("overallInconsistency", overallInconsistency)
        put("fieldDetails", JSONArray().apply { fieldDetails.forEach { put(it.toJson(config)) } })
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (overallInconsistency) 1 else 0)
        dest.writeTypedList(fieldDetails)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConsistencyVerificationReport> {
            // Reads in the order writeToParcel wrote, the flag as an int and then the typed list,
            // which is non-null here because fieldDetails is never null when written.
            override fun createFromParcel(parcel: Parcel) = ConsistencyVerificationReport(
                parcel.readInt() != 0,
                parcel.createTypedArrayList(parcelableCreator<FieldConsistencyVerificationReport>())!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ConsistencyVerificationReport>(size)
        }
    }
}
