/*
 * Holds one detected box of patient data: its corner points, the recognized fields inside it and a
 * flag for detected contents. It can be built from a map or JSON object, turned back into JSON,
 * deep-copied and sent through a Parcel. The Parcel form is a point count, the points, a field
 * count, the fields and an int flag, so writeToParcel and CREATOR must keep the same order.
 */
package io.gallero.sdk.medicalcertificate

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/** Defines a `MedicalCertificatePatientInfoBox` that represents a box field containing patient information data. */
public data class MedicalCertificatePatientInfoBox(
    /** The `quad` array of the `PointF` field. */
    public val quad: List<PointF>,

    /** The `fields` array of the `MedicalCertificatePatientInfoField` field. */
    public val fields: List<MedicalCertificatePatientInfoField>,

    /** This value is **true** if the `MedicalCertificateScanner` has detected certain field, otherwise **false**. */
    public val hasContents: Boolean = false
) : Parcelable {

    /**
     * Missing quad or fields keys make getValue throw, and entries of the wrong type fail their
     * casts.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        quad = (source.getValue("quad") as List<Any?>).map {
            it as Map<String, Any?>
            // Each point map needs numeric x and y; an integer such as 3 becomes 3.0f.
            PointF(
                (it["x"] as Number).toFloat(),
                (it["y"] as Number).toFloat()
            )
        }.toList(),
        fields = (source.getValue("fields") as List<Any?>).map {
            MedicalCertificatePatientInfoField(it as Map<String, Any?>)
        }.toList(),
        // A missing key falls back to false
        hasContents = if (source.containsKey("hasContents")) {
            source["hasContents"] as Boolean
        } else {
            false
        }
    )

    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * PointF is mutable, so fresh points and cloned fields keep changes to the copy from reaching
     * this box.
     */
    public fun clone(): MedicalCertificatePatientInfoBox = MedicalCertificatePatientInfoBox(
        quad = this.quad.map { PointF(it.x, it.y) },
        fields = this.fields.map { it.clone() },
        hasContents = this.hasContents
    )

    /**
     * Writes the same keys the map constructor reads, so the result can go back through the JSON
     * constructor; config is only handed on to the fields.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("quad", JSONArray().apply {
                this@MedicalCertificatePatientInfoBox.quad.forEach {
                    put(JSONObject().put("x", it.x).put("y", it.y))
                }
            })
            put("fields", JSONArray().apply {
                this@MedicalCertificatePatientInfoBox.fields.forEach { put(it.toJson(config)) }
            })
            put("hasContents", this@MedicalCertificatePatientInfoBox.hasContents)
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(quad.size)
            // writeParcelable also stores each point's class name, so the reader must use
            // readParcelable for these entries.
            for (quad in quad) writeParcelable(quad, flags)

            writeInt(fields.size)
            for (field in fields) {
                // Fields are written without a class name, so createFromParcel reads them straight
                // through the field CREATOR.
                field.writeToParcel(dest, flags)
            }

            // The flag is stored as 1 or 0 and read back as true for any nonzero int.
            writeInt(if (hasContents) 1 else 0)
        }
    }

    /** Object that creates a `MedicalCertificatePatientInfoBox` object or an array of `MedicalCertificatePatientInfoBoxes` from a `Parcel`. */
    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<MedicalCertificatePatientInfoBox> =
            object : Parcelable.Creator<MedicalCertificatePatientInfoBox> {
                public override fun createFromParcel(parcel: Parcel): MedicalCertificatePatientInfoBox =
                    MedicalCertificatePatientInfoBox(
                        quad = mutableListOf<PointF>().apply {
                            val size = parcel.readInt()

                            for (i in 0 until size) {
                                // The box class's loader lets readParcelable resolve PointF; a
                                // null result fails the non-null assertion.
                                add(parcel.readParcelable(MedicalCertificatePatientInfoBox::class.java.classLoader)!!)
                            }
                        },
                        fields = mutableListOf<MedicalCertificatePatientInfoField>().apply {
                            val size = parcel.readInt()

                            for (i in 0 until size) {
                                add(MedicalCertificatePatientInfoField.CREATOR.createFromParcel(parcel))
                            }
                        },
                        hasContents = parcel.readInt() != 0
                    )

                public override fun newArray(size: Int): kotlin.Array<MedicalCertificatePatientInfoBox?> =
                    arrayOfNulls(size)
            }
    }
}
