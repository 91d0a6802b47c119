/*
 * Holds the outcome of document data verification as one overall status plus four sub-reports:
 * consistency, semantics, suspicious data and invalid data. The report can be built from a map or
 * a JSONObject and turned back into JSON with toJson, and both sides use the same key names. It
 * can also be copied with clone and passed through a Parcel. writeToParcel writes the fields in
 * the same order that CREATOR reads them, so a change to one of the JSON or parcel sides must be
 * matched on its counterpart.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Contains the result of document data verification.
 */
data class DocumentVerificationReport(
    val overallVerificationStatus: DocumentVerificationStatus,
    val consistencyVerificationReport: ConsistencyVerificationReport,
    val semanticsVerificationReport: SemanticsVerificationReport,
    val suspiciousDataVerificationReport: SuspiciousDataVerificationReport,
    val invalidDataVerificationReport: InvalidDataVerificationReport
) : Parcelable {

    /**
     * Every key is read with getValue, so a missing key throws NoSuchElementException. A value of
     * the wrong type fails its cast, and a status string that is not an enum name makes valueOf
     * throw IllegalArgumentException.
     */
    constructor(source: Map<String, Any?>) : this(
        DocumentVerificationStatus.fromJson(source.getValue("overallVerificationStatus") as String),
        ConsistencyVerificationReport(source.getValue("consistencyVerificationReport") as Map<String, Any?>),
        SemanticsVerificationReport(source.getValue("semanticsVerificationReport") as Map<String, Any?>),
        SuspiciousDataVerificationReport(source.getValue("suspiciousDataVerificationReport") as Map<String, Any?>),
        InvalidDataVerificationReport(source.getValue("invalidDataVerificationReport") as Map<String, Any?>)
    )

    /**
     * The JSON is turned into a map first, so both entry points share one parsing path.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The status is an enum value and is shared as is, while each sub-report is copied by its own
     * clone.
     */
    fun clone(): DocumentVerificationReport = DocumentVerificationReport(
        overallVerificationStatus = overallVerificationStatus,
        consistencyVerificationReport = consistencyVerificationReport.clone(),
        semanticsVerificationReport = semanticsVerificationReport.clone(),
        suspiciousDataVerificationReport = suspiciousDataVerificationReport.clone(),
        invalidDataVerificationReport = invalidDataVerificationReport.clone()
    )

    /**
     * The same config is passed on to every sub-report, and the status is written as its constant
     * name.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("overallVerificationStatus", overallVerificationStatus.toJson())
        put("consistencyVerificationReport", consistencyVerificationReport.toJson(config))
        put("semanticsVerificationReport", semanticsVerificationReport.toJson(config))
        put("suspiciousDataVerificationReport", suspiciousDataVerificationReport.toJson(config))
        put("invalidDataVerificationReport", invalidDataVerificationReport.toJson(config))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentVerificationReport> = object : Parcelable.Creator<DocumentVerificationReport> {
            // Reads the status name first and then each sub-report in the order writeToParcel
            // wrote them; a null status string fails on the !! assertion.
            override fun createFromParcel(parcel: Parcel) = DocumentVerificationReport(
                overallVerificationStatus = DocumentVerificationStatus.valueOf(parcel.readString()!!),
                consistencyVerificationReport = ConsistencyVerificationReport.CREATOR.createFromParcel(parcel),
                semanticsVerificationReport = SemanticsVerificationReport.CREATOR.createFromParcel(parcel),
                suspiciousDataVerificationReport = SuspiciousDataVerificationReport.CREATOR.createFromParcel(parcel),
                invalidDataVerificationReport = InvalidDataVerificationReport.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int) = arrayOfNulls<DocumentVerificationReport>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The status travels as its enum name, so renaming a constant changes what gets written
        // and read.
        dest.writeString(overallVerificationStatus.name)
        consistencyVerificationReport.writeToParcel(dest, flags)
        semanticsVerificationReport.writeToParcel(dest, flags)
        suspiciousDataVerificationReport.writeToParcel(dest, flags)
        invalidDataVerificationReport.writeToParcel(dest, flags)
    }
}
