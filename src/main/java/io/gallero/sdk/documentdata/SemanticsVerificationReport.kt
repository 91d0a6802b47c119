/*
 * Holds the outcome of date-semantics checks on a document: an overall flag, three composite
 * per-field results and three pairwise ordering results. It can be built from a map or a JSON
 * object keyed by the property names, written back to JSON under the same keys, deep-copied, and
 * sent through an Android Parcel. In the Parcel path, writeToParcel and Creator must keep the same
 * field order.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class SemanticsVerificationReport(
    val overallInvalidSemantics: Boolean,
    val expiryDateSemantics: CompositeFieldValueSemantics,
    val issueDateSemantics: CompositeFieldValueSemantics,
    val birthDateSemantics: CompositeFieldValueSemantics,
    val issueDateBeforeExpiryDate: ValueSemantics,
    val birthDateBeforeIssueDate: ValueSemantics,
    val birthDateBeforeExpiryDate: ValueSemantics
): Parcelable {
    /**
     * Keys come from the property names, as in toJson. The getValue call throws
     * NoSuchElementException for a missing key and a value of the wrong type fails its cast, so
     * all seven entries must be present.
     */
    constructor(source: Map<String, Any?>): this(
            overallInvalidSemantics = source.getValue(SemanticsVerificationReport::overallInvalidSemantics.name) as Boolean,
            expiryDateSemantics = CompositeFieldValueSemantics(source.getValue(SemanticsVerificationReport::expiryDateSemantics.name) as Map<String, Any?>),
            issueDateSemantics = CompositeFieldValueSemantics(source.getValue(SemanticsVerificationReport::issueDateSemantics.name) as Map<String, Any?>),
            birthDateSemantics = CompositeFieldValueSemantics(source.getValue(SemanticsVerificationReport::birthDateSemantics.name) as Map<String, Any?>),
            issueDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue(SemanticsVerificationReport::issueDateBeforeExpiryDate.name) as String),
            birthDateBeforeIssueDate = ValueSemantics.fromJson(source.getValue(SemanticsVerificationReport::birthDateBeforeIssueDate.name) as String),
            birthDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue(SemanticsVerificationReport::birthDateBeforeExpiryDate.name) as String)
    )

    /**
     * Converts the JSON object with toMap and reuses the map constructor, so it expects the same
     * keys that toJson writes.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * The three composite results are cloned, while the ValueSemantics values are passed over as
     * they are.
     */
    fun clone(): SemanticsVerificationReport = SemanticsVerificationReport(
            overallInvalidSemantics = overallInvalidSemantics,
            expiryDateSemantics = expiryDateSemantics.clone(),
            issueDateSemantics = issueDateSemantics.clone(),
            birthDateSemantics = birthDateSemantics.clone(),
            issueDateBeforeExpiryDate = issueDateBeforeExpiryDate,
            birthDateBeforeIssueDate = birthDateBeforeIssueDate,
            birthDateBeforeExpiryDate = birthDateBeforeExpiryDate
    )

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
            JSONObject().apply {
                put(::overallInvalidSemantics.name, overallInvalidSemantics)
                put(::expiryDateSemantics.name, expiryDateSemantics.toJson(config))
                put(::issueDateSemantics.name, issueDateSemantics.toJson(config))
                put(::birthDateSemantics.name, birthDateSemantics.toJson(config))
                put(::issueDateBeforeExpiryDate.name, issueDateBeforeExpiryDate.toJson())
                put(::birthDateBeforeIssueDate.name, birthDateBeforeIssueDate.toJson())
                put(::birthDateBeforeExpiryDate.name, birthDateBeforeExpiryDate.toJson())
            }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0 and is read back as true for any nonzero int.
        dest.writeInt(if (overallInvalidSemantics) 1 else 0)
        expiryDateSemantics.writeToParcel(dest, flags)
        issueDateSemantics.writeToParcel(dest, flags)
        birthDateSemantics.writeToParcel(dest, flags)
        // The three ordering results are written by name and restored with ValueSemantics.valueOf,
        // so createFromParcel must read them in this same order, after the composites.
        dest.writeString(issueDateBeforeExpiryDate.name)
        dest.writeString(birthDateBeforeIssueDate.name)
        dest.writeString(birthDateBeforeExpiryDate.name)
    }

    class Creator : Parcelable.Creator<SemanticsVerificationReport> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and a null string from
         * the parcel makes !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): SemanticsVerificationReport = SemanticsVerificationReport(
                overallInvalidSemantics = parcel.readInt() != 0,
                expiryDateSemantics = CompositeFieldValueSemantics.CREATOR.createFromParcel(parcel),
                issueDateSemantics = CompositeFieldValueSemantics.CREATOR.createFromParcel(parcel),
                birthDateSemantics = CompositeFieldValueSemantics.CREATOR.createFromParcel(parcel),
                issueDateBeforeExpiryDate = ValueSemantics.valueOf(parcel.readString()!!),
                birthDateBeforeIssueDate = ValueSemantics.valueOf(parcel.readString()!!),
                birthDateBeforeExpiryDate = ValueSemantics.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<SemanticsVerificationReport?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name to
         * rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SemanticsVerificationReport> = Creator()
    }
}
