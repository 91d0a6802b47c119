/*
 * Holds the settings for accumulating results across frames (confirmation method, confirmation
 * count, stable-field confidence and auto-clear threshold) and converts them to and from JSON,
 * maps and Android Parcels. Map and JSON input falls back to the primary-constructor default for
 * each missing key, and toJson emits the same keys, so its output can be read back. The parcel
 * form writes the enum by name and then the three numbers in a fixed order, which CREATOR must
 * read in that same order.
 */
package io.gallero.sdk.frameaccumulation

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration for result accumulation during multi-frame capture.
 */
data class ResultAccumulationConfiguration(
    var confirmationMethod: ConfirmationMethod = ConfirmationMethod.EXACT,
    var minConfirmations: Int = 3,
    var minConfidenceForStableField: Double = 0.8,
    var autoClearThreshold: Int = 4
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultAccumulationConfiguration> =
            object : Parcelable.Creator<ResultAccumulationConfiguration> {
                // readString()!! throws on a null entry, and valueOf throws for a name that is not
                // a ConfirmationMethod constant.
                override fun createFromParcel(parcel: Parcel): ResultAccumulationConfiguration =
                    ResultAccumulationConfiguration(
                        confirmationMethod = ConfirmationMethod.valueOf(parcel.readString()!!),
                        minConfirmations = parcel.readInt(),
                        minConfidenceForStableField = parcel.readDouble(),
                        autoClearThreshold = parcel.readInt()
                    )

                override fun newArray(size: Int): Array<ResultAccumulationConfiguration?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun default(): ResultAccumulationConfiguration = ResultAccumulationConfiguration()
    }

    override fun describeContents(): Int = 0

    /**
     * A present key mapped to null or to a wrong type makes the cast throw instead of using the
     * default; numbers are coerced, e.g. minConfirmations 3.9 becomes 3 and a confidence of 1
     * becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        confirmationMethod = source.takeIf { it.containsKey("confirmationMethod") }
            ?.let { ConfirmationMethod.fromJson(it["confirmationMethod"] as String) }
            ?: ConfirmationMethod.EXACT,
        minConfirmations = source.takeIf { it.containsKey("minConfirmations") }
            ?.let { (it["minConfirmations"] as Number).toInt() } ?: 3,
        minConfidenceForStableField = source.takeIf { it.containsKey("minConfidenceForStableField") }
            ?.let { (it["minConfidenceForStableField"] as Number).toDouble() } ?: 0.8,
        autoClearThreshold = source.takeIf { it.containsKey("autoClearThreshold") }
            ?.let { (it["autoClearThreshold"] as Number).toInt() } ?: 4
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // The enum is written as its exact name, which fromJson reads back with valueOf.
            put("confirmationMethod", confirmationMethod.toJson())
            put("minConfirmations", minConfirmations)
            put("minConfidenceForStableField", minConfidenceForStableField)
            put("autoClearThreshold", autoClearThreshold)
        }

    fun clone() = ResultAccumulationConfiguration(
        confirmationMethod = this.confirmationMethod,
        minConfirmations = this.minConfirmations,
        minConfidenceForStableField = this.minConfidenceForStableField,
        autoClearThreshold = this.autoClearThreshold
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confirmationMethod.name)
        dest.writeInt(minConfirmations)
        dest.writeDouble(minConfidenceForStableField)
        dest.writeInt(autoClearThreshold)
    }
}
