package io.gallero.sdk.medicalcertificate

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * **Parameters** of the MedicalCertificate Scanner.
 */
data class MedicalCertificateScanningParameters(

        /**
         * If set TRUE, the scanner detects and crops document from an image.
         * If set false the whole input image is used for further processing.
         */
        var shouldCropDocument: Boolean = true,

        /**
         *  If set TRUE, the SDK tries to recognize the patient info box
         */
        var recognizePatientInfoBox: Boolean = true,

        /**
         *  If set TRUE, the SDK tries to recognize a barcode
         */
        var recognizeBarcode: Boolean = true,

        /**
         *  If set TRUE, the SDK extracts a cropped and perspective corrected document image.
         */
        var extractCroppedImage: Boolean = false,

        /**
         *  If set TRUE, the source image is preprocessed. If preprocessing was done on the frame when it was passed as input, then it should be set to FALSE.
         */
        var preprocessInput: Boolean = false
) : Parcelable {

    // secondary constructor for JSON initialization
    constructor(source: Map<String, Any?>) : this(
            source.booleanOr("shouldCropDocument", true),
            source.booleanOr("recognizePatientInfoBox", true),
            source.booleanOr("recognizeBarcode", true),
            source.booleanOr("extractCroppedImage", false),
            source.booleanOr("preprocessInput", false)
    )

    // secondary constructor for JSON initialization
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmStatic
        fun default() = MedicalCertificateScanningParameters()
        private fun Map<String, Any?>.booleanOr(key: String, default: Boolean): Boolean {
            // A key that is present but holds a non-Boolean value (including JSON null) throws
            // ClassCastException; only an absent key falls back to the default.
            return if (this.containsKey(key)) (this[key] as Boolean) else default
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MedicalCertificateScanningParameters> {
            // Any non-zero int reads as true, matching the 1/0 encoding in writeToParcel.
            override fun createFromParcel(parcel: Parcel) = MedicalCertificateScanningParameters(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<MedicalCertificateScanningParameters>(size)
        }
    }

    /**
     * Every field is a Boolean, so this copy shares no mutable state with the original.
     */
    fun clone() = MedicalCertificateScanningParameters(
            this.shouldCropDocument,
            this.recognizePatientInfoBox,
            this.recognizeBarcode,
            this.extractCroppedImage,
            this.preprocessInput
    )

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Writes one int per flag, 1 for true and 0 for false; createFromParcel reads them back in
     * this same order, so adding, removing or reordering a field must change both methods
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (shouldCropDocument) 1 else 0)
        dest.writeInt(if (recognizePatientInfoBox) 1 else 0)
        dest.writeInt(if (recognizeBarcode) 1 else 0)
        dest.writeInt(if (extractCroppedImage) 1 else 0)
        dest.writeInt(if (preprocessInput) 1 else 0)
    }

    /**
     * Keys match those read by the Map constructor, so a round trip through toJson and back
     * restores every flag. The config argument is not used for these plain Boolean fields.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("shouldCropDocument", shouldCropDocument)
            put("recognizePatientInfoBox", recognizePatientInfoBox)
            put("recognizeBarcode", recognizeBarcode)
            put("extractCroppedImage", extractCroppedImage)
            put("preprocessInput", preprocessInput)
        }
    }
}
