/*
 * Holds three MaxiCode barcode settings as a parcelable data class and converts them to and from
 * JSON. toJson emits a "_type" tag with the three fields. The JSONObject constructor flattens JSON
 * with toMap and delegates to the map constructor, where a missing key takes the default. Because
 * clone, equals and hashCode list the fields by hand rather than relying on the data class
 * versions, any new field has to be added in all of them.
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
data class BarcodeFormatMaxiCodeConfiguration(

    override var regexFilter: String = "",

    override var minimumSizeScore: Double = 0.0,

    override var addAdditionalQuietZone: Boolean = false

) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * Not parcelled, since it never varies; unparcelled instances get it back from this
     * initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatMaxiCodeConfiguration"

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonData = JSONObject()
        jsonData.put("_type", "BarcodeFormatMaxiCodeConfiguration")
        jsonData.put("regexFilter", regexFilter)
        jsonData.put("minimumSizeScore", minimumSizeScore)
        jsonData.put("addAdditionalQuietZone", addAdditionalQuietZone)
        return jsonData
    }

    /**
     * Builds a new instance from the current values, so later changes through the var fields do
     * not reach the copy.
     */
    override fun clone() = BarcodeFormatMaxiCodeConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone)

    override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatMaxiCodeConfiguration) return false

        if (regexFilter != other.regexFilter) return false
        // compareTo orders Doubles totally, so equal objects also produce equal hash codes from
        // minimumSizeScore.hashCode.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false

        return true
    }

    /**
     * Creates an instance from raw map data; missing keys fall back to the defaults.
     * */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
     * A key with a mismatched type throws at its cast, for example a String given for
     * addAdditionalQuietZone.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    companion object {
        // Exposes default() to Java as a static method.
        @JvmStatic
        fun default() = BarcodeFormatMaxiCodeConfiguration()
    }
}
