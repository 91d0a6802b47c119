package io.gallero.sdk.medicalcertificate

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Defines a field for a Medical Certificate represented by a valid type, value and recognition confidence value.
 */
public data class MedicalCertificatePatientInfoField(
    /** The `type` field of `MedicalCertificatePatientInfoFieldType` */
    public val type: MedicalCertificatePatientInfoFieldType,

    /** The `value` field of a String representing the recognized value of the field. */
    public val value: String,

    /** The confidence that a region of the image has similar visual characteristics to the specified type of the field. */
    public val recognitionConfidence: Double,
) : Parcelable {

    /**
     * All three keys are required; "type" must be an exact enum constant name or fromJson throws
     * IllegalArgumentException.
     */
    public constructor(source: Map<String, Any?>) : this(
        type = (source.getValue("type") as String).let { MedicalCertificatePatientInfoFieldType.fromJson(it) },
        value = source.getValue("value") as String,
        recognitionConfidence = (source.getValue("recognitionConfidence") as Number).toDouble()
    )

    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * All members are immutable values, so the copy shares them without harm.
     */
    public fun clone(): MedicalCertificatePatientInfoField =  MedicalCertificatePatientInfoField(
        type = this.type,
        value = this.value,
        recognitionConfidence = this.recognitionConfidence
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("type", this@MedicalCertificatePatientInfoField.type.toJson())
            put("value", this@MedicalCertificatePatientInfoField.value)
            put("recognitionConfidence", this@MedicalCertificatePatientInfoField.recognitionConfidence)
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // The type goes out as its constant name; renaming a constant breaks reading parcels
        // written before the rename.
        dest.writeString(type.name)
        dest.writeString(value)
        dest.writeDouble(recognitionConfidence)
    }

    /**
     * Object that creates a `MedicalCertificatePatientInfoField` object or an array of `MedicalCertificateFields` from a `Parcel`.
     */
    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<MedicalCertificatePatientInfoField> =
            object : Parcelable.Creator<MedicalCertificatePatientInfoField> {
                // Reads type, value, then confidence, the same order writeToParcel writes them; a
                // null string throws NullPointerException.
                public override fun createFromParcel(parcel: Parcel): MedicalCertificatePatientInfoField =
                    MedicalCertificatePatientInfoField(
                        type = MedicalCertificatePatientInfoFieldType.valueOf(parcel.readString()!!),
                        value = parcel.readString()!!,
                        recognitionConfidence = parcel.readDouble()
                    )

                public override fun newArray(size: Int): kotlin.Array<MedicalCertificatePatientInfoField?> =
                    arrayOfNulls(size)
            }
    }
}
