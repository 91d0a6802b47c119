package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Processing optimization configuration. For efficiency reduces amount of processed data by skipping some unimportant parts of the frame.
 */
data class ProcessByTileConfiguration(
        /**
         * True means processing by tiles is enabled.
         */
        var enabled: Boolean = false,

        /**
         * This is the minimum amount of input image to be processed
         */
        var minProcessedFraction: Double = 1.0,

        /**
         * This is the maximum amount of input image data to be processed
         */
        var maxProcessedFraction: Double = 1.0,

        /**
         * This is the minimum number of data to be processed
         */
        var minNumberOfRequiredSymbols: Int = 100,

        /**
         * This is tile size in px with which document input frame will be splitted
         */
        var tileSize: Int = 300
) : Parcelable {

    /**
     * Every key is optional and falls back to the same default as the primary constructor, so an
     * empty map yields default_(). A present value of the wrong type still fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
            enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else false,
            minProcessedFraction = if (source.containsKey("minProcessedFraction")) (source["minProcessedFraction"] as Number).toDouble() else 1.0,
            maxProcessedFraction = if (source.containsKey("maxProcessedFraction")) (source["maxProcessedFraction"] as Number).toDouble() else 1.0,
            minNumberOfRequiredSymbols = if (source.containsKey("minNumberOfRequiredSymbols")) (source["minNumberOfRequiredSymbols"] as Number).toInt() else 100,
            tileSize = if (source.containsKey("tileSize")) (source["tileSize"] as Number).toInt() else 300
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** @hide
    * Ignore for the docs */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("enabled", enabled)
            put("minProcessedFraction", minProcessedFraction)
            put("maxProcessedFraction", maxProcessedFraction)
            put("minNumberOfRequiredSymbols", minNumberOfRequiredSymbols)
            put("tileSize", tileSize)
        }
    }

    /**
     * All properties are var, so callers that mutate a shared configuration should take a clone
     * first.
     */
    fun clone() = ProcessByTileConfiguration(
            enabled = enabled,
            minProcessedFraction = minProcessedFraction,
            maxProcessedFraction = maxProcessedFraction,
            minNumberOfRequiredSymbols = minNumberOfRequiredSymbols,
            tileSize = tileSize
    )

    override fun describeContents(): Int = 0

    /**
     * The write order (int, double, double, int, int) must stay in step with
     * Creator.createFromParcel, or later fields are read from the wrong offsets.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no boolean writer here, so the flag is stored as an int, 1 or 0. The reader
        // treats any nonzero value as true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeDouble(minProcessedFraction)
        dest.writeDouble(maxProcessedFraction)
        dest.writeInt(minNumberOfRequiredSymbols)
        dest.writeInt(tileSize)
    }

    class Creator : Parcelable.Creator<ProcessByTileConfiguration> {
        override fun createFromParcel(parcel: Parcel): ProcessByTileConfiguration = ProcessByTileConfiguration(
            enabled = parcel.readInt() != 0,
            minProcessedFraction = parcel.readDouble(),
            maxProcessedFraction = parcel.readDouble(),
            minNumberOfRequiredSymbols = parcel.readInt(),
            tileSize = parcel.readInt()
        )
        override fun newArray(size: Int): Array<ProcessByTileConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessByTileConfiguration> = Creator()

        @JvmStatic
        fun default_(): ProcessByTileConfiguration = ProcessByTileConfiguration()
    }
}
