/*
 * Holds the check scanner's settings (document detection mode, accepted check standards and
 * processing mode) and converts them between a string-keyed map or JSONObject, JSON output and an
 * Android Parcel. Keys absent from the map fall back to the same defaults as the primary
 * constructor. Map and JSON values go through each enum's fromJson/toJson, while the parcel stores
 * enum constant names, so writeToParcel and CREATOR must keep the same field order.
 */
package io.gallero.sdk.check

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Configuration for providing dependencies into [IFennoNexFactory] implementation.
 */
data class FennoNexConfiguration(
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    var acceptedCheckStandards: List<CheckStandard> = emptyList(),
    var processingMode: ProcessingMode = ProcessingMode.AUTO
) : Parcelable {

    /**
     * Each key is optional, but a value that is present must be a string (or a list of strings for
     * acceptedCheckStandards); otherwise the cast throws instead of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
            documentDetectionMode = if (source.containsKey("documentDetectionMode")) {
                CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String)
            } else {
                CheckDocumentDetectionMode.DISABLED
            },
            acceptedCheckStandards = if (source.containsKey("acceptedCheckStandards")) {
                (source["acceptedCheckStandards"] as List<Any?>).map { CheckStandard.fromJson(it as String) }.toList()
            } else {
                emptyList()
            },
            processingMode = if (source.containsKey("processingMode")) {
                ProcessingMode.fromJson(source["processingMode"] as String)
            } else {
                ProcessingMode.AUTO
            }
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Unlike copy(), this gives the clone its own list instance instead of sharing the original's.
     */
    fun clone() = FennoNexConfiguration(
            documentDetectionMode,
            acceptedCheckStandards.map { it },
            processingMode
    )

    /**
     * Converts the configuration to the JSON object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("documentDetectionMode", documentDetectionMode.toJson())
        // Standards keep their list order in the array, and an empty list still writes the key
        // with an empty array.
        json.put("acceptedCheckStandards", JSONArray().apply {
            acceptedCheckStandards.forEach { put(it.toJson()) }
        })
        json.put("processingMode", processingMode.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    /**
     * The parcel layout is the detection mode name, the standard count, one name per standard,
     * then the processing mode name; for example, two standards write a string, the int 2, two
     * strings and a final string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(documentDetectionMode.name)
        dest.writeInt(acceptedCheckStandards.size)
        acceptedCheckStandards.forEach {
            dest.writeString(it.name)
        }
        dest.writeString(processingMode.name)
    }

    companion object {

        /**
         * Returns the default configuration.
         */
        @JvmStatic
        fun default(): FennoNexConfiguration = FennoNexConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexConfiguration> = object : Parcelable.Creator<FennoNexConfiguration> {
            override fun createFromParcel(parcel: Parcel): FennoNexConfiguration {
                val documentDetectionMode = CheckDocumentDetectionMode.valueOf(parcel.readString()!!)
                // The count read here decides how many standard names come before the processing
                // mode, which mirrors writeToParcel.
                val acceptedCheckStandards = (0 until parcel.readInt()).map { CheckStandard.valueOf(parcel.readString()!!) }
                val processingMode = ProcessingMode.valueOf(parcel.readString()!!)
                return FennoNexConfiguration(documentDetectionMode, acceptedCheckStandards, processingMode)
            }

            override fun newArray(size: Int) = arrayOfNulls<FennoNexConfiguration>(size)
        }
    }
}
