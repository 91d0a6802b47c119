/*
 * Holds the outcome of one medical certificate scan and converts it to and from maps, JSON and
 * Android parcels. The map constructor and `toJson` use the same keys, so a JSON round trip
 * rebuilds an equal value. `writeToParcel` and `CREATOR.createFromParcel` must keep the same field
 * order. The object owns `croppedImage`, which `close()` releases.
 */
package io.gallero.sdk.medicalcertificate

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.image.ImageRef
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class MedicalCertificateScanningResult(
    val scanningSuccessful: Boolean = false,
    val patientInfoBox: MedicalCertificatePatientInfoBox,
    val checkBoxes: List<MedicalCertificateCheckBox>,
    val dates: List<MedicalCertificateDateRecord>,
    val formType: MedicalCertificateFormType = MedicalCertificateFormType.UNKNOWN,
    val clockwiseRotations: Int = 0,
    val croppedImage: ImageRef? = null,
    val scaleX: Double = 1.0,
    val scaleY: Double = 1.0,
    val documentDetectionResult: DocumentDetectionResult?,


) : AutoCloseable, Parcelable {

    /**
     * Guards `close()` so that this object closes `croppedImage` at most once.
     */
    private var _closed = false

    /**
     * The JSON is first turned into a map by `toMap` and then parsed by the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Optional keys fall back to defaults: `scanningSuccessful` false, `formType` UNKNOWN,
     * `clockwiseRotations` 0, scales 1.0, and `croppedImage` null when absent or
     * `JSONObject.NULL`. `patientInfoBox`, `checkBoxes`, `dates` and `documentDetectionResult` are
     * read with `getValue`, which throws if the key is missing. Numbers are cast to `Number`, so
     * `clockwiseRotations` given as 2.0 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        scanningSuccessful = if (source.containsKey("scanningSuccessful")) source["scanningSuccessful"] as Boolean else false,
        patientInfoBox = (source.getValue("patientInfoBox") as Map<String, Any?>)
            .let { MedicalCertificatePatientInfoBox(it) },
        checkBoxes = (source.getValue("checkBoxes") as List<Any?>)
            .map { MedicalCertificateCheckBox(it as Map<String, Any?>) }.toList(),
        dates = (source.getValue("dates") as List<Any?>)
            .map { MedicalCertificateDateRecord(it as Map<String, Any?>) }.toList(),
        formType = if (source.containsKey("formType")) MedicalCertificateFormType.fromJson(
            source["formType"] as String
        ) else MedicalCertificateFormType.UNKNOWN,
        clockwiseRotations = if (source.containsKey("clockwiseRotations")) (source["clockwiseRotations"] as Number).toInt() else 0,
        croppedImage = if (!source.containsKey("croppedImage") || source["croppedImage"] == JSONObject.NULL) null
        else source["croppedImage"].let { it as Map<String, Any> }.let { ImageRef.fromJson(it) },
        scaleX = if (source.containsKey("scaleX")) (source["scaleX"] as Number).toDouble() else 1.0,
        scaleY = if (source.containsKey("scaleY")) (source["scaleY"] as Number).toDouble() else 1.0,
        documentDetectionResult = if (source.getValue("documentDetectionResult") == JSONObject.NULL) null else (source.getValue("documentDetectionResult") as Map<String, Any?>).let { DocumentDetectionResult(it) },
    )

    /**
     * Deep copy: nested boxes, check boxes, dates and the detection result are cloned.
     * `croppedImage` becomes a new `ImageRef` built from the same `uniqueId` with the flag true,
     * so closing one result does not close the other result's `ImageRef` object.
     */
    fun clone() = MedicalCertificateScanningResult(
        scanningSuccessful = this.scanningSuccessful,
        patientInfoBox = this.patientInfoBox.clone(),
        checkBoxes = this.checkBoxes.map { it.clone() },
        dates = this.dates.map { it.clone() },
        formType = this.formType,
        clockwiseRotations = this.clockwiseRotations,
        croppedImage = this.croppedImage?.let { ImageRef(
            it.uniqueId,
            true
        ) },
        scaleX = this.scaleX,
        scaleY = this.scaleY,
        documentDetectionResult = this.documentDetectionResult?.clone(),

    )

    /**
     * Safe to call twice, because the second call returns at once. Only `croppedImage` is
     * released; all other fields stay readable.
     */
    override fun close() {
        if (_closed) return
        croppedImage?.close()
        _closed = true
    }
    override fun toString(): String {
        return "MedicalCertificateScanningResult(scanningSuccessful=$scanningSuccessful, patientInfoBox=$patientInfoBox, checkBoxes=$checkBoxes, dates=$dates, formType=$formType, clockwiseRotations=$clockwiseRotations, croppedImage=$croppedImage, scaleX=$scaleX, scaleY=$scaleY, documentDetectionResult=$documentDetectionResult)"
    }

    /**
     * `documentDetectionResult` is always written, as `JSONObject.NULL` when absent, because the
     * map constructor requires that key.
     */
    @Throws(JSONException::class)
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        val json = JSONObject()
        json.put("scanningSuccessful", scanningSuccessful)
        json.put("patientInfoBox", patientInfoBox.toJson(config))
        json.put("checkBoxes", JSONArray().also { array -> checkBoxes.forEach { array.put(it.toJson(config)) } })
        json.put("dates", JSONArray().also { array -> dates.forEach { array.put(it.toJson(config)) } })
        json.put("formType", formType.toJson())
        json.put("clockwiseRotations", clockwiseRotations)
        // When images are not serialised, the key is left out entirely; the map constructor then
        // reads `croppedImage` as null. A missing image is written as `JSONObject.NULL`.
        if (config.serializeImages) {
            json.put("croppedImage", this.croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        json.put("scaleX", scaleX)
        json.put("scaleY", scaleY)
        json.put("documentDetectionResult", this.documentDetectionResult?.toJson(config) ?: JSONObject.NULL)
        return json
    }

    /**
     * Returns 0, meaning no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Booleans are written as 1 or 0 and lists as a size followed by each item. `createFromParcel`
     * reads the fields back in exactly this order, so any change here must be mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.scanningSuccessful) 1 else 0)
        this.patientInfoBox.writeToParcel(dest, flags)
        dest.writeInt(this.checkBoxes.size)
        this.checkBoxes.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(this.dates.size)
        this.dates.forEach {
            it.writeToParcel(dest, flags)
        }
        // Stored by enum constant name and restored with `valueOf`, so renaming a constant breaks
        // parcels written before the rename.
        dest.writeString(this.formType.name)
        dest.writeInt(this.clockwiseRotations)
        dest.writeParcelable(this.croppedImage, flags)
        dest.writeDouble(this.scaleX)
        dest.writeDouble(this.scaleY)
        dest.writeParcelable(this.documentDetectionResult, flags)
    }

    /**
     * Doubles are compared with `compareTo` rather than `==`. This makes NaN equal to NaN, and 0.0
     * unequal to -0.0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MedicalCertificateScanningResult) return false

        if (this.scanningSuccessful != other.scanningSuccessful) return false
        if (this.patientInfoBox != other.patientInfoBox) return false
        if (this.checkBoxes != other.checkBoxes) return false
        if (this.dates != other.dates) return false
        if (this.formType != other.formType) return false
        if (this.clockwiseRotations != other.clockwiseRotations) return false
        if (this.croppedImage != other.croppedImage) return false
        if (this.scaleX.compareTo(other.scaleX) != 0) return false
        if (this.scaleY.compareTo(other.scaleY) != 0) return false
        if (this.documentDetectionResult != other.documentDetectionResult) return false

        return true
    }

    /**
     * Combines the fields in the same order with the factor 31. `Double.hashCode` agrees with the
     * `compareTo` equality used in `equals`, and a null image or detection result contributes 0.
     */
    override fun hashCode(): Int {
        var result = scanningSuccessful.hashCode()
        result = 31 * result + patientInfoBox.hashCode()
        result = 31 * result + checkBoxes.hashCode()
        result = 31 * result + dates.hashCode()
        result = 31 * result + formType.hashCode()
        result = 31 * result + clockwiseRotations.hashCode()
        result = 31 * result + (this.croppedImage?.hashCode() ?: 0)
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + (this.documentDetectionResult?.hashCode() ?: 0)
        return result
    }
    /**
     * Android's required parcel factory for this type.
     */
    companion object CREATOR : Parcelable.Creator<MedicalCertificateScanningResult> {
        override fun createFromParcel(source: Parcel): MedicalCertificateScanningResult {
            return MedicalCertificateScanningResult(
                scanningSuccessful = source.readInt() != 0,
                patientInfoBox = MedicalCertificatePatientInfoBox.CREATOR.createFromParcel(source),
                checkBoxes = (0 until source.readInt()).map {
                    MedicalCertificateCheckBox.CREATOR.createFromParcel(
                        source
                    )
                },
                dates = (0 until source.readInt()).map {
                    MedicalCertificateDateRecord.CREATOR.createFromParcel(
                        source
                    )
                },
                formType = MedicalCertificateFormType.valueOf(source.readString()!!),
                clockwiseRotations = source.readInt(),
                croppedImage = source.readParcelable(
                    MedicalCertificateScanningResult::class.java.classLoader
                ),
                scaleX = source.readDouble(),
                scaleY = source.readDouble(),
                documentDetectionResult = source.readParcelable(
                    MedicalCertificateScanningResult::class.java.classLoader
                ),

            )
        }

        /**
         * Creates an empty array for parcel arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MedicalCertificateScanningResult?> {
            return arrayOfNulls(size)
        }
    }
}
