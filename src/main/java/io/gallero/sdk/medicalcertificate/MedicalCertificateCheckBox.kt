/*
 * Holds one detected checkbox of a medical certificate form: its type, whether it is ticked, the
 * confidence of that reading and a list of points outlining it. Instances are built from a JSON
 * object or key-value map and written back out with toJson. They cross Android component
 * boundaries as a Parcel, so writeToParcel and createFromParcel must keep the same field order:
 * type name, checked flag, confidence, point count, then each point.
 */
package io.gallero.sdk.medicalcertificate

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * A checkbox of a medical certificate form.
 */
data class MedicalCertificateCheckBox(
    val type: MedicalCertificateCheckBoxType = MedicalCertificateCheckBoxType.UNKNOWN,
    val checked: Boolean = false,
    val checkedConfidence: Double = 0.0,
    val quad: List<PointF>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MedicalCertificateCheckBox> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MedicalCertificateCheckBox {
            // valueOf throws IllegalArgumentException if the stored name matches no enum constant.
            val type = MedicalCertificateCheckBoxType.valueOf(parcel.readString()!!)
            val checked = parcel.readInt() != 0
            val checkedConfidence = parcel.readDouble()
            // The point count comes before the points so the loop knows how many to read; a count
            // of 0 gives an empty quad.
            val size = parcel.readInt()
            val quad = ArrayList<PointF?>(size)
            for (i in 0 until size) {
                quad.add(parcel.readParcelable<PointF>(MedicalCertificateCheckBox::class.java.classLoader))
            }
            return MedicalCertificateCheckBox(type, checked, checkedConfidence, quad as List<PointF>)
        }

        override fun newArray(size: Int): Array<MedicalCertificateCheckBox?> {
            return arrayOfNulls(size)
        }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Missing type, checked or checkedConfidence keys fall back to the primary constructor's
     * defaults, but quad is required, because getValue throws NoSuchElementException when it is
     * absent.
     */
    constructor(source: Map<String, Any?>) : this(
        type = if (source.containsKey("type")) MedicalCertificateCheckBoxType.fromJson(source["type"] as String)
            else MedicalCertificateCheckBoxType.UNKNOWN,
        checked = if (source.containsKey("checked")) source["checked"] as Boolean
            else false,
        checkedConfidence = if (source.containsKey("checkedConfidence")) (source["checkedConfidence"] as Number).toDouble()
            else 0.0,
        quad = source.getValue("quad").let { q -> (q as List<Map<String, Any?>>).map {
            // Coordinates are cast to Number so integer and floating JSON values both work, e.g. x
            // = 3 becomes 3.0f.
            PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat())
        }.toList() }
    )

    /**
     * Each PointF is copied into a new instance because PointF is mutable, while copy() would
     * share the same point objects.
     */
    fun clone(): MedicalCertificateCheckBox = MedicalCertificateCheckBox(type, checked, checkedConfidence, quad.map { PointF(it.x, it.y) })

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("type", type.toJson())
        put("checked", checked)
        put("checkedConfidence", checkedConfidence)
        put("quad", JSONArray().apply {
            quad.forEach { point -> put(JSONObject().put("x", point.x).put("y", point.y)) }
        })
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        // The flag is stored as 1 or 0, matching the != 0 test in createFromParcel.
        dest.writeInt(if (checked) 1 else 0)
        dest.writeDouble(checkedConfidence)
        dest.writeInt(quad.size)
        quad.forEach { dest.writeParcelable(it, flags) }
    }
}
