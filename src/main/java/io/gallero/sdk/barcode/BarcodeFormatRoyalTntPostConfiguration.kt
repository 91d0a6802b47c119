/*
 * Holds the scanner settings for the Royal TNT Post four-state format, which adds no fields to the
 * three inherited ones, and converts them to and from JSON. The map and JSONObject constructors
 * read the keys that toJson writes, and toJson also adds the _type tag.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/** @inheritdoc */
@Parcelize
data class BarcodeFormatRoyalTntPostConfiguration(
    /** @inheritdoc */
    override var regexFilter: String = "",
    /** @inheritdoc */
    override var minimumSizeScore: Double = 0.0,
    /** @inheritdoc */
    override var addAdditionalQuietZone: Boolean = false) : BarcodeFormatFourStateConfigurationBase(), Parcelable {

    /**
     * The tag spells TNT in capitals, unlike the class name, and this exact string is what readers
     * of _type must match. Parcelize skips it, so an unparcelled copy gets it again from this
     * initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatRoyalTNTPostConfiguration"

    /**
     * Absent keys take the defaults. minimumSizeScore is read through Number, so an integer JSON
     * value such as 2 is widened to 2.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, *>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore"))(source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
    * @param json a json encoded configuration [BarcodeFormatRoyalTntPostConfiguration]
    */
    constructor(json: JSONObject) : this(source = json.toMap())

    companion object {
        /**
         * Default constructor
         *
         * @return Configuration object with default values
         */
        @JvmStatic fun default(): BarcodeFormatRoyalTntPostConfiguration = BarcodeFormatRoyalTntPostConfiguration()

    }

    override fun clone(): BarcodeFormatRoyalTntPostConfiguration =
        BarcodeFormatRoyalTntPostConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone)

        /**
         * Combines the three properties in constructor order, each step multiplying the running
         * result by 31 before adding the next hash.
         */
        override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        return result
    }


    /**
     * Writes every field plus _type under the key names the map constructor expects.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
    }

}
