/*
 * Holds the MRZ scanner's settings, nesting a frame-accumulation verifier configuration beside the
 * detection, incomplete-result, crop and processing-mode options. Each setting crosses three
 * forms: an Android Parcel through writeToParcel and Creator, a map or JSONObject through the
 * secondary constructors, and a JSONObject again through toJson. Parcel reading must mirror the
 * write order exactly, while the map form tolerates missing keys by substituting the same defaults
 * as the primary constructor. Unlike MrzParserConfiguration, incomplete results default here to
 * REJECT.
 */
package io.gallero.sdk.mrz

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.AccumulatedResultsVerifierConfiguration
import org.json.JSONObject

data class MrzScannerConfiguration(
        /**
         * Configures the verification behavior of consecutive frame results.
         * @property frameAccumulationConfiguration: 'AccumulatedResultsVerifierConfiguration'.
         */
        var frameAccumulationConfiguration: AccumulatedResultsVerifierConfiguration = AccumulatedResultsVerifierConfiguration(),
        /**
         * Enables/disables the MRZ detection.
         * @property enableDetection: 'Boolean' (Default: 'true').
         */
        var enableDetection: Boolean = true,
        /**
         * Defines whether a scanning result should be accepted or rejected if some of the expected MRZ
         * fields are missing.
         * @property incompleteResultHandling: 'MrzIncompleteResultHandling' (Default: 'MrzIncompleteResultHandling.REJECT').
         */
        var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.REJECT,
        /**
         * Whether or not to return the cropped image of the successfully recognized MRZ document.
         * @property returnCrops: 'Boolean' (Default: 'false').
         */
        var returnCrops: Boolean = false,
        /**
         * Specifies the processing mode for the SDK.
         * @property processingMode: 'ProcessingMode' (Default: 'ProcessingMode.AUTO').
         */
        var processingMode: ProcessingMode = ProcessingMode.AUTO
) : Parcelable {
    class Creator : Parcelable.Creator<MrzScannerConfiguration> {
        /**
         * Reads fields in the exact order writeToParcel writes them: nested parcelable, detection
         * int, handling name, crops int, mode name; any reordering on either side misreads every
         * later field. Booleans come back as true for any nonzero int.
         */
        override fun createFromParcel(parcel: Parcel) = MrzScannerConfiguration(
                frameAccumulationConfiguration = parcel.readParcelable(MrzScannerConfiguration::class.java.classLoader)!!,
                enableDetection = parcel.readInt() != 0,
                incompleteResultHandling = MrzIncompleteResultHandling.valueOf(parcel.readString()!!),
                returnCrops = parcel.readInt() != 0,
                processingMode = ProcessingMode.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<MrzScannerConfiguration?> = arrayOfNulls(size)
    }

    /**
     * Each key is optional and falls back to the primary defaults (new verifier configuration,
     * detection on, REJECT, no crops, AUTO); a present value of the wrong type fails its cast,
     * e.g. enableDetection given as the string "true" throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
            frameAccumulationConfiguration = if(source.containsKey("frameAccumulationConfiguration")) AccumulatedResultsVerifierConfiguration(source["frameAccumulationConfiguration"] as Map<String, Any>) else AccumulatedResultsVerifierConfiguration(),
            enableDetection = if(source.containsKey("enableDetection")) source["enableDetection"] as Boolean else true,
            incompleteResultHandling = if(source.containsKey("incompleteResultHandling")) MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String) else MrzIncompleteResultHandling.REJECT,
            returnCrops = if(source.containsKey("returnCrops")) source["returnCrops"] as Boolean else false,
            processingMode = if(source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Clones the nested verifier configuration, so edits to the copy's nested object do not reach
     * this instance; the other fields are plain values or enum constants.
     */
    fun clone(): MrzScannerConfiguration = MrzScannerConfiguration(
            frameAccumulationConfiguration = frameAccumulationConfiguration.clone(),
            enableDetection = enableDetection,
            incompleteResultHandling = incompleteResultHandling,
            returnCrops = returnCrops,
            processingMode = processingMode
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flags are passed through to the nested parcelable's own write.
        dest.writeParcelable(frameAccumulationConfiguration, flags)
        dest.writeInt(if (enableDetection) 1 else 0)
        dest.writeString(incompleteResultHandling.name)
        dest.writeInt(if (returnCrops) 1 else 0)
        dest.writeString(processingMode.name)
    }

    /**
     * Only the nested configuration receives the ToJsonConfiguration; the other fields are written
     * directly as booleans or enum names, under the same keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("frameAccumulationConfiguration", frameAccumulationConfiguration.toJson(config))
        result.put("enableDetection", enableDetection)
        result.put("incompleteResultHandling", incompleteResultHandling.toJson())
        result.put("returnCrops", returnCrops)
        result.put("processingMode", processingMode.toJson())
        return result
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzScannerConfiguration> = Creator()

        @JvmStatic
        fun default() = MrzScannerConfiguration()
    }
}
