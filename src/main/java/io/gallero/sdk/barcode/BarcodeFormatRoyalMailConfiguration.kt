/*
 * Holds the scanner settings for the Royal Mail four-state format and converts them to and from
 * JSON. Values come in through the primary constructor, a key-value map, or a JSONObject that is
 * first turned into a map. They go out through toJson under the same keys the map constructor
 * reads, plus a _type tag that tells a reader which class to build. clone and hashCode both cover
 * exactly the four constructor properties.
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
data class BarcodeFormatRoyalMailConfiguration(
    /** @inheritdoc */
    override var regexFilter: String = "",
    /** @inheritdoc */
    override var minimumSizeScore: Double = 0.0,
    /** @inheritdoc */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * Instructs the barcode scanner engine to strip the check digits.
     */
    var stripCheckDigits: Boolean = false) : BarcodeFormatFourStateConfigurationBase(), Parcelable {

    /**
     * Fixed tag written under the _type key. It sits outside the primary constructor, so Parcelize
     * does not write it, equals ignores it, and an unparcelled copy gets it again from this
     * initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatRoyalMailConfiguration"

    /**
     * A missing key falls back to the field's default. A present key holding null or a value of
     * another type makes the cast throw. minimumSizeScore accepts any Number, so an integer 1
     * becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, *>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore"))(source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false
    )

    /**
    * @param json a json encoded configuration [BarcodeFormatRoyalMailConfiguration]
    */
    constructor(json: JSONObject) : this(source = json.toMap())

    companion object {
        /**
         * Default constructor
         *
         * @return Configuration object with default values
         */
        @JvmStatic fun default(): BarcodeFormatRoyalMailConfiguration = BarcodeFormatRoyalMailConfiguration()

    }

    /**
     * Builds a new instance from the current values; each is a String, Double or Boolean, so later
     * changes to either object's vars leave the other as it was.
     */
    override fun clone(): BarcodeFormatRoyalMailConfiguration =
        BarcodeFormatRoyalMailConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone, stripCheckDigits)

        /**
         * Folds the four properties in constructor order with the 31 multiplier, covering the same
         * fields that the data class equals compares.
         */
        override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + stripCheckDigits.hashCode()
        return result
    }


    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
        put("stripCheckDigits", stripCheckDigits)
    }

}
