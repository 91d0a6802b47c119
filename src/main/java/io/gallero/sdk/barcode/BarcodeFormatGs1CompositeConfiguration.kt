/*
 * Holds the scanner settings for GS1 composite barcodes and converts them to and from JSON. An
 * instance comes from the defaults, from a JSONObject turned into a map, or from a map directly.
 * toJson writes each field under the same key that the map constructor reads, so a round trip
 * keeps the values.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class BarcodeFormatGs1CompositeConfiguration constructor(override var regexFilter: String = "",
                                                              override var minimumSizeScore: Double = 0.0,
                                                              override var addAdditionalQuietZone: Boolean = false,
                                                              var minimum1DQuietZoneSize: Int = 6,
                                                              var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
                                                              var strictMode: Boolean = true)
    : BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * Excluded from the parcel; on unparcel it is set again from this same constant.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatGS1CompositeConfiguration"

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatGS1CompositeConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        // Written through Gs1Handling.toJson; the map constructor reads it back as a String passed
        // to Gs1Handling.fromJson.
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("strictMode", strictMode)
        return json
    }

    /**
     * Builds a new instance from the current field values, passing each value as it stands.
     */
    override fun clone(): BarcodeFormatGs1CompositeConfiguration {
        return BarcodeFormatGs1CompositeConfiguration(
                regexFilter,
                minimumSizeScore,
                addAdditionalQuietZone,
                minimum1DQuietZoneSize,
                gs1Handling,
                strictMode)
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatGs1CompositeConfiguration {
            return BarcodeFormatGs1CompositeConfiguration()
        }
    }

    /**
     * The JSON goes through toMap and into the map constructor, so both paths share one set of
     * defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds null or another type makes the cast throw. Numeric fields take any Number,
     * so 6.7 becomes 6 through toInt.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
            if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

}
