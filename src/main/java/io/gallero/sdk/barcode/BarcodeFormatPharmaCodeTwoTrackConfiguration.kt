/*
 * Holds the scan settings for the two-track pharma code format and converts them between a
 * key-value map, a JSON object and a Parcel. The map constructor takes each key that is present
 * and otherwise uses the primary constructor's defaults. The JSON constructor goes through toMap
 * into it, and toJson writes back the same four keys. Equality and hashing cover the four
 * constructor fields only.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatPharmaCodeTwoTrackConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var minimumValue: Int = 364
): BarcodeFormatFourStateConfigurationBase(), Parcelable {
    /**
     * Not written to the Parcel; the initializer sets it again on every instance, and equals and
     * hashCode leave it out.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatPharmaCodeTwoTrackConfiguration"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatPharmaCodeTwoTrackConfiguration) return false

        if (regexFilter != other.regexFilter) return false
        // compareTo instead of != makes NaN equal NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode below.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (minimumValue != other.minimumValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + minimumValue.hashCode()
        return result
    }

    /**
     * A key that is present with a null value or the wrong type throws on its cast. Number accepts
     * Int or Double values, and toInt truncates, so 364.9 becomes 364.
     */
    constructor(map: Map<String, Any?>) : this(
        regexFilter = if (map.containsKey("regexFilter")) map["regexFilter"] as String else "",
        minimumSizeScore = if (map.containsKey("minimumSizeScore")) (map["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (map.containsKey("addAdditionalQuietZone")) (map["addAdditionalQuietZone"] as Boolean) else false,
        minimumValue = if (map.containsKey("minimumValue")) (map["minimumValue"] as Number).toInt() else 364
    )

    constructor(json: JSONObject): this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject =
            JsonEntries.createJsonEntry(config, "config", "_type", _type)
            .apply {
                put("regexFilter", regexFilter)
                put("minimumSizeScore", minimumSizeScore)
                put("addAdditionalQuietZone", addAdditionalQuietZone)
                put("minimumValue", minimumValue)
            }

    /**
     * Builds a new instance from the current values; the String is immutable and the other fields
     * are primitives.
     */
    override fun clone(): BarcodeFormatPharmaCodeTwoTrackConfiguration {
        return BarcodeFormatPharmaCodeTwoTrackConfiguration(regexFilter,
                minimumSizeScore,
                addAdditionalQuietZone,
                minimumValue)
    }


    companion object {
        @JvmStatic
        fun default() = BarcodeFormatPharmaCodeTwoTrackConfiguration()
    }
}
