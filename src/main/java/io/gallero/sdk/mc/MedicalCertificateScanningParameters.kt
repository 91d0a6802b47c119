package io.gallero.sdk.mc

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties only.
 */
@Parcelize
data class MedicalCertificateScanningParameters(
        /**
         * Whether the document should be cropped. Default value is `true`.
         */
        var shouldCropDocument: Boolean = true,
        /**
         * Try to recognize the patient info box. Default value is `true`.
         */
        var recognizePatientInfoBox: Boolean = true,

        /**
         * Try to recognize the barcode. Default value is `true`.
         */
        var recognizeBarcode: Boolean = true,

        /**
         * Extract the cropped and deskewed image. Default value is `false`.
         */
        var extractCroppedImage: Boolean = false,

        /**
         * Preprocess the raw input image. Default value is `false`.
         */
        var preprocessInput: Boolean = false,
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = MedicalCertificateScanningParameters()
    }

    /**
     * All fields are Booleans, so this shallow copy yields an independent instance; changing the
     * clone's var fields does not affect the original.
     */
    fun clone() = copy(
            shouldCropDocument = shouldCropDocument,
            recognizePatientInfoBox = recognizePatientInfoBox,
            recognizeBarcode = recognizeBarcode,
            extractCroppedImage = extractCroppedImage,
            preprocessInput = preprocessInput
    )

    /**
     * Delegates to the Map constructor, so the same key and type rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A key that is present must map to a Boolean: a missing key falls back to the default, but a
     * null, string or number value makes the cast throw ClassCastException (null gives
     * NullPointerException). Defaults here must stay in step with the primary constructor's
     * defaults.
     */
    constructor(source: Map<String, Any>) : this(
            shouldCropDocument = if (source.containsKey("shouldCropDocument")) source["shouldCropDocument"] as Boolean else true,
            recognizePatientInfoBox = if (source.containsKey("recognizePatientInfoBox")) source["recognizePatientInfoBox"] as Boolean else true,
            recognizeBarcode = if (source.containsKey("recognizeBarcode")) source["recognizeBarcode"] as Boolean else true,
            extractCroppedImage = if (source.containsKey("extractCroppedImage")) source["extractCroppedImage"] as Boolean else false,
            preprocessInput = if (source.containsKey("preprocessInput")) source["preprocessInput"] as Boolean else false,
            )

    /**
     * config is not read; every field is always written, so the output round-trips through the
     * JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("shouldCropDocument", shouldCropDocument)
        put("recognizePatientInfoBox", recognizePatientInfoBox)
        put("recognizeBarcode", recognizeBarcode)
        put("extractCroppedImage", extractCroppedImage)
        put("preprocessInput", preprocessInput)
    }

}
