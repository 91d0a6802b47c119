/*
 * Holds one recognized date field of a medical certificate: points outlining it, the value, the
 * raw recognized text, which date it is and a recognition confidence. It is built from a JSON
 * object or map, written out by toJson and passed through a Parcel. The Parcel order is the point
 * count and points first, then value, rawString, type name and confidence, and writeToParcel and
 * createFromParcel must agree on it.
 */
package io.gallero.sdk.medicalcertificate

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class MedicalCertificateDateRecord(
    val quad: List<PointF>,
    val value: String = "",
    val rawString: String = "",
    val type: MedicalCertificateDateRecordType = MedicalCertificateDateRecordType.UNDEFINED,
    val recognitionConfidence: Double = 0.0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MedicalCertificateDateRecord> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MedicalCertificateDateRecord {
            // The count tells the loop how many points follow; a count of 0 yields an empty quad.
            val size = parcel.readInt()
            val quad = ArrayList<PointF?>(size)
            for (i in 0 until size) {
                quad.add(parcel.readParcelable<PointF>(MedicalCertificateDateRecord::class.java.classLoader))
            }
            // These reads assume non-null strings, which holds because writeToParcel writes the
            // non-null value and rawString properties.
            val value = parcel.readString()!!
            val rawString = parcel.readString()!!
            val type = MedicalCertificateDateRecordType.valueOf(parcel.readString()!!)
            val recognitionConfidence = parcel.readDouble()
            return MedicalCertificateDateRecord(quad as List<PointF>, value, rawString, type, recognitionConfidence)
        }

        override fun newArray(size: Int): Array<MedicalCertificateDateRecord?> {
            return arrayOfNulls(size)
        }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Only quad is mandatory and getValue throws NoSuchElementException without it; the other keys
     * default to an empty string, UNDEFINED or 0.0 when absent.
     */
    constructor(source: Map<String, Any?>) : this(
        quad = source.getValue("quad").let { q -> (q as List<Map<String, Any?>>).map {
            PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat())
        }.toList() },
        value = if (source.containsKey("value")) source["value"] as String else "",
        rawString = if (source.containsKey("rawString")) source["rawString"] as String else "",
        type =  if (source.containsKey("type")) MedicalCertificateDateRecordType.fromJson(source["type"] as String)
        else MedicalCertificateDateRecordType.UNDEFINED,
        recognitionConfidence =  if (source.containsKey("recognitionConfidence")) (source["recognitionConfidence"] as Number).toDouble()
        else 0.0
    )

    /**
     * Points are copied into new PointF objects because PointF is mutable, so the clone and the
     * original do not share them.
     */
    fun clone(): MedicalCertificateDateRecord = MedicalCertificateDateRecord(quad.map { PointF(it.x, it.y) }, value, rawString, type, recognitionConfidence)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("quad", JSONArray().apply {
            quad.forEach { point -> put(JSONObject().put("x", point.x).put("y", point.y)) }
        })
        put("value", value)
        put("rawString", rawString)
        put("type", type.toJson())
        put("recognitionConfidence", recognitionConfidence)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(quad.size)
        quad.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(value)
        dest.writeString(rawString)
        // The type is stored by constant name and restored with valueOf, which throws on a name
        // that matches no constant.
        dest.writeString(type.name)
        dest.writeDouble(recognitionConfidence)
    }

}
