/*
 * Holds two frame-count settings for verifying results over several frames and moves them between
 * JSON, maps and Android Parcels. The map constructor reads each key if present and otherwise uses
 * the same defaults as the primary constructor; the JSON constructor converts to a map first.
 * writeToParcel and CREATOR must keep the same field order, and toJson writes the keys the map
 * constructor reads, so a round trip restores equal values.
 */
package io.gallero.sdk.frameaccumulation

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration for verifying results accumulated over several frames.
 */
data class AccumulatedResultsVerifierConfiguration(
    var maximumNumberOfAccumulatedFrames: Int = 3,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2
) : Parcelable {
    companion object {

        /**
         * Reads the two ints by position, so the order must match writeToParcel: maximum first,
         * then minimum.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AccumulatedResultsVerifierConfiguration> =
            object : Parcelable.Creator<AccumulatedResultsVerifierConfiguration> {
                override fun createFromParcel(parcel: Parcel): AccumulatedResultsVerifierConfiguration =
                    AccumulatedResultsVerifierConfiguration(
                        parcel.readInt(),
                        parcel.readInt()
                )

                override fun newArray(size: Int): Array<AccumulatedResultsVerifierConfiguration?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun default(): AccumulatedResultsVerifierConfiguration {
            return AccumulatedResultsVerifierConfiguration();
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * A present key whose value is not a Number makes the cast throw instead of using the default;
     * fractional numbers are truncated, e.g. 2.7 becomes 2.
     */
    constructor(source: Map<String, Any>) : this(
        maximumNumberOfAccumulatedFrames = source.takeIf { it.containsKey("maximumNumberOfAccumulatedFrames") }?.let{(it["maximumNumberOfAccumulatedFrames"] as Number).toInt()} ?: 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = source.takeIf { it.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult") }?.let{(it["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt()} ?: 2
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
        put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
    }

    /**
     * Builds a new instance with the same field values, equivalent to copy() with no arguments.
     */
    fun clone() = AccumulatedResultsVerifierConfiguration(
        maximumNumberOfAccumulatedFrames = this.maximumNumberOfAccumulatedFrames,
        minimumNumberOfRequiredFramesWithEqualScanningResult = this.minimumNumberOfRequiredFramesWithEqualScanningResult
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.maximumNumberOfAccumulatedFrames)
        dest.writeInt(this.minimumNumberOfRequiredFramesWithEqualScanningResult)
    }
}
