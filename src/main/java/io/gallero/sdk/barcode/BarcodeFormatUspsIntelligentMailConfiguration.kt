package io.gallero.sdk.barcode

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Configuration object for USPS Intelligent Mail barcode format.
 *
 * @param regexFilter Instructs framework to ignore barcodes whose textual data doesn't match given regular expression.
 * @param minimumSizeScore Field represents the minimum confidence (0-1) in the barcode quality. The higher the value, the more likely barcode whose photo we took was decoded correctly.
 * @param addAdditionalQuietZone Field allows you to increase the vertical quiet zone around 4-state barcodes to avoid false detection.
 */
@Parcelize
data class BarcodeFormatUspsIntelligentMailConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false
) : BarcodeFormatFourStateConfigurationBase(), Parcelable {

    companion object {

        /**
         * Equivalent to calling the constructor with no arguments: empty filter, score 0.0, no
         * extra quiet zone.
         */
        @JvmStatic
        fun default() = BarcodeFormatUspsIntelligentMailConfiguration()

    }

    //region SERIALIZATION
    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each key falls back to the constructor default when absent, but a present key of the wrong
     * type throws ClassCastException; minimumSizeScore accepts any Number, so an integer 1 becomes
     * 1.0.
     */
    internal constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
     * The config argument is not consulted; every field is always written, defaults included.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {

            // The type tag is written first so a reader can pick the concrete configuration class
            // before reading the other keys.
            put("_type", _type)

            put("regexFilter", regexFilter)

            put("minimumSizeScore", minimumSizeScore)

            put("addAdditionalQuietZone", addAdditionalQuietZone)

        }
    //endregion

    // Used for SDK internal purposes
    override val _type: String = "BarcodeFormatUSPSIntelligentMailConfiguration"

    /**
     * Builds a new instance from the current field values; the strings and primitives carry no
     * shared mutable state.
     */
    override fun clone(): BarcodeFormatUspsIntelligentMailConfiguration =
        BarcodeFormatUspsIntelligentMailConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone)
}
