/*
 * Holds the scan settings for QR codes and converts them between a key-value map, a JSON object
 * and a Parcel. Besides the shared base fields, it carries GS1 handling and the strictMode, qr,
 * microQr and rmqr flags. The map constructor reads each key that is present and otherwise uses
 * the primary constructor's defaults, and the JSON constructor goes through toMap into it. toJson
 * writes the same eight keys back, with GS1 handling converted through its own toJson. Equality
 * and hashing cover the eight constructor fields but not _type.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatQrCodeConfiguration(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
        var strictMode: Boolean = true,
        var qr: Boolean = true,
        var microQr: Boolean = false,
        var rmqr: Boolean = false
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * Not parceled and left out of equals and hashCode; toJson passes this value to
     * createJsonEntry under the _type key.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatQRCodeConfiguration"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatQrCodeConfiguration) return false

        if (regexFilter != other.regexFilter) return false
        // compareTo makes NaN equal NaN and tells 0.0 from -0.0, which stays consistent with
        // Double.hashCode in hashCode.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (gs1Handling != other.gs1Handling) return false
        if (strictMode != other.strictMode) return false
        if (qr != other.qr) return false
        if (microQr != other.microQr) return false
        if (rmqr != other.rmqr) return false

        return true
    }

    /**
     * Mixes the same eight fields in the same order as equals with factor 31, so equal instances
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result: Int = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + gs1Handling.hashCode()
        result = 31 * result + strictMode.hashCode()
        result = 31 * result + qr.hashCode()
        result = 31 * result + microQr.hashCode()
        result = 31 * result + rmqr.hashCode()
        return result
    }

    /**
     * Defaults mirror the primary constructor: PARSE, strictMode and qr true, and the other flags
     * false. A key that is present but null or of the wrong type fails on its cast, and
     * gs1Handling must be a string that Gs1Handling.fromJson accepts.
     */
    constructor(map: Map<String, Any?>) : this(
            regexFilter = if (map.containsKey("regexFilter")) map["regexFilter"] as String else "",
            minimumSizeScore = if (map.containsKey("minimumSizeScore")) (map["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (map.containsKey("addAdditionalQuietZone")) (map["addAdditionalQuietZone"] as Boolean) else false,
            gs1Handling = if (map.containsKey("gs1Handling")) Gs1Handling.fromJson(map["gs1Handling"] as String) else Gs1Handling.PARSE,
            strictMode = if (map.containsKey("strictMode")) (map["strictMode"] as Boolean) else true,
            qr = if (map.containsKey("qr")) (map["qr"] as Boolean) else true,
            microQr = if (map.containsKey("microQr")) (map["microQr"] as Boolean) else false,
            rmqr = if (map.containsKey("rmqr")) (map["rmqr"] as Boolean) else false
    )

    constructor(json: JSONObject): this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject =
            JsonEntries.createJsonEntry(config, "config", "_type", _type)
                    .apply {
                        put("regexFilter", regexFilter)
                        put("minimumSizeScore", minimumSizeScore)
                        put("addAdditionalQuietZone", addAdditionalQuietZone)
                        put("gs1Handling", gs1Handling.toJson())
                        put("strictMode", strictMode)
                        put("qr", qr)
                        put("microQr", microQr)
                        put("rmqr", rmqr)
                    }

    /**
     * Builds a new instance from the current values; the gs1Handling reference is passed along,
     * not copied.
     */
    override fun clone() = BarcodeFormatQrCodeConfiguration(regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            gs1Handling,
            strictMode,
            qr,
            microQr,
            rmqr
    )


    companion object {
        // JvmStatic lets Java call default() on the class itself; the result equals an instance
        // built with no arguments.
        @JvmStatic
        fun default() = BarcodeFormatQrCodeConfiguration()
    }
}
