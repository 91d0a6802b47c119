package io.gallero.sdk.mc

import jsonutil.JsonMapReader
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import org.json.JSONArray
import org.json.JSONObject

data class MedicalCertificateScanningResult (
    val scanningSuccessful: Boolean = false,
    val patientInfoBox: MedicalCertificatePatientInfoBox,
    val checkBoxes: List<MedicalCertificateCheckBox>,
    val dates: List<MedicalCertificateDateRecord>,
    val formType: MedicalCertificateFormType = MedicalCertificateFormType.UNKNOWN,

    /**
     * Amount of 90-degree clockwise rotations being applied to the detected image.
     */
    val clockwiseRotations: Int = 0,

    /**
     * Cropped image from the camera frame: medical certificate boundaries.
     */
    val croppedImage: ImageRef? = null,

    val scaleX: Double = 1.0,
    val scaleY: Double = 1.0,

    val documentDetectionResult: DocumentDetectionResult?


) : AutoCloseable, Parcelable {

    /**
     * Tracks whether close has already run; it is not part of the constructor, so equals, copy and
     * parcelling ignore it.
     */
    private var _closed: Boolean = false


    /**
     * Construct object from the given [source] map.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        scanningSuccessful = if (source.containsKey("scanningSuccessful")) source["scanningSuccessful"] as Boolean else false,
        patientInfoBox = MedicalCertificatePatientInfoBox(source.getValue("patientInfoBox") as Map<String, Any?>),
        checkBoxes = (source.getValue("checkBoxes") as List<Any?>).map { MedicalCertificateCheckBox(it as Map<String, Any?>) }.toList(),
        dates = (source.getValue("dates") as List<Any?>).map { MedicalCertificateDateRecord(it as Map<String, Any?>) }.toList(),
        formType = if (source.containsKey("formType")) MedicalCertificateFormType.fromJson(source["formType"] as String) else MedicalCertificateFormType.UNKNOWN,
        clockwiseRotations = if (source.containsKey("clockwiseRotations")) ((source["clockwiseRotations"] as Number).toInt()) else 0,
        croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) ImageRef.CREATOR.fromJson(source["croppedImage"] as Map<String, Any?>) else null,
        scaleX = if (source.containsKey("scaleX")) ((source["scaleX"] as Number).toDouble()) else 1.0,
        scaleY = if (source.containsKey("scaleY")) ((source["scaleY"] as Number).toDouble()) else 1.0,
        documentDetectionResult = if (source.getValue("documentDetectionResult") != JSONObject.NULL) DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>) else null,
    )


    /**
     * Construct object from the given [json] object.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(source = JsonMapReader.toMap(json))

    /**
     * Patient box, check boxes, dates and detection result are cloned, but croppedImage is passed
     * as the same reference, so closing either copy closes the image the other still holds.
     */
    fun clone() : MedicalCertificateScanningResult {
        return MedicalCertificateScanningResult(
            scanningSuccessful = scanningSuccessful,
            patientInfoBox = patientInfoBox.clone(),
            checkBoxes = checkBoxes.map { m -> m.clone() },
            dates = dates .map { m -> m.clone() },
            formType = formType,
            clockwiseRotations = clockwiseRotations,
            croppedImage = croppedImage,
            scaleX = scaleX,
            scaleY = scaleY,
            documentDetectionResult = documentDetectionResult?.clone()
        )
    }

    /**
     * Closes the cropped image associated with this result.
     */
    override fun close() {
        // Repeated close calls are no-ops, so the cropped image is closed at most once through
        // this result.
        if (_closed) {
            return
        }
        croppedImage?.close()

        _closed = true
    }


    /**
     * Converts this result to a **JSON** object.
     *
     * @return JSON object.
     */
    @Suppress("USELESS_ELVIS")
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.defaultConfiguration()
    ): JSONObject {
        val o = JSONObject()
        o.put("scanningSuccessful", scanningSuccessful)
        o.put("patientInfoBox", patientInfoBox.toJson(config))
        run {
            val a = JSONArray()
            for (i in checkBoxes) {
                a.put(i.toJson(config))
            }
            o.put("checkBoxes", a)
        }
        run {
            val a = JSONArray()
            for (i in dates) {
                a.put(i.toJson(config))
            }
            o.put("dates", a)
        }
        o.put("formType", formType.toJson())
        o.put("clockwiseRotations", clockwiseRotations)
        // With image serialization off the key is omitted entirely, which the map constructor
        // reads back as a null croppedImage.
        if (config.serializeImages) {
            o.put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        o.put("scaleX", scaleX)
        o.put("scaleY", scaleY)
        // A null result is written as JSONObject.NULL rather than left out, because the map
        // constructor requires the key to exist.
        o.put("documentDetectionResult", documentDetectionResult?.toJson(config) ?: JSONObject.NULL)
        return o
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format: Creator.createFromParcel reads the same values in the
     * same sequence, so adding, removing or reordering a write here without the matching read
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as 1 or 0; any non-zero int reads back as true.
        parcel.writeInt(if (this.scanningSuccessful) 1 else 0)
        this.patientInfoBox.writeToParcel(parcel, flags)
        run {
            parcel.writeInt(checkBoxes.size)
            for (i in checkBoxes) {
                i.writeToParcel(parcel, flags)
            }
        }
        run {
            parcel.writeInt(dates.size)
            for (i in dates) {
                i.writeToParcel(parcel, flags)
            }
        }
        // Written by enum name to match valueOf in Creator, not the JSON form used by toJson.
        parcel.writeString(formType.name)
        parcel.writeInt(this.clockwiseRotations)
        parcel.writeParcelable(croppedImage, flags)
        parcel.writeDouble(this.scaleX)
        parcel.writeDouble(this.scaleY)
        parcel.writeParcelable(documentDetectionResult, flags)
    }

    class Creator : Parcelable.Creator<MedicalCertificateScanningResult> {
        override fun createFromParcel(parcel: Parcel): MedicalCertificateScanningResult {
            // Reads mirror writeToParcel exactly; the lists are rebuilt from the size prefix, so a
            // count of zero yields an empty list.
            val scanningSuccessful: Boolean = parcel.readInt() != 0
            val patientInfoBox = MedicalCertificatePatientInfoBox.CREATOR.createFromParcel(parcel)
            val checkBoxes = List(parcel.readInt()) { MedicalCertificateCheckBox.CREATOR.createFromParcel(parcel) }
            val dates = List(parcel.readInt()) { MedicalCertificateDateRecord.CREATOR.createFromParcel(parcel) }
            // The enum is stored by name, so renaming a MedicalCertificateFormType constant makes
            // valueOf throw for parcels written with the old name.
            val formType = MedicalCertificateFormType.valueOf(parcel.readString()!!)
            val clockwiseRotations = parcel.readInt()
            val croppedImage = parcel.readParcelable<ImageRef?>(MedicalCertificateScanningResult::class.java.classLoader)
            val scaleX = parcel.readDouble()
            val scaleY = parcel.readDouble()
            val documentDetectionResult = parcel.readParcelable<DocumentDetectionResult?>(MedicalCertificateScanningResult::class.java.classLoader)
            return MedicalCertificateScanningResult(
                scanningSuccessful, patientInfoBox, checkBoxes, dates,
                formType, clockwiseRotations,
                croppedImage, scaleX, scaleY,
                documentDetectionResult
            )
        }

        override fun newArray(size: Int): Array<MedicalCertificateScanningResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
