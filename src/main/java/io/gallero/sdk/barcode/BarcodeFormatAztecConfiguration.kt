/*
 * Holds the settings for recognising Aztec barcodes, including how GS1 data is handled, and
 * converts them between a map or JSON object, JSON output and an Android Parcel. Every absent key
 * falls back to the primary constructor's default, with gs1Handling defaulting to PARSE. The
 * Parcel path stores the enum by its constant name, while JSON uses the enum's toJson form, so the
 * two encodings are not interchangeable.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Aztec (2D) barcode format configuration.
 * Optional fields:
 * - [regexFilter] Regular expression to filter recognition results.
 * - [minimumSizeScore] Minimum accepted barcode size score.
 * - [addAdditionalQuietZone] Whether an additional quiet zone is added.
 * - [gs1Handling] GS1 handling
 */
@Suppress("DEPRECATED_CALLABLE_ADDITION")
data class BarcodeFormatAztecConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
) : BarcodeFormatTwoDConfigurationBase(),
    Parcelable {
    /**
     * Serves only as the type tag in toJson and takes no part in equality or parcelling.
     */
    override val _type = "BarcodeFormatAztecConfiguration"

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Only key presence is checked, so an explicit null value throws on the cast instead of
     * falling back to the default. A Long or Int minimumSizeScore is widened to Double.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        gs1Handling = if (source.containsKey("gs1Handling"))
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        else
            Gs1Handling.PARSE
    )

    override fun clone(): BarcodeFormatAztecConfiguration = BarcodeFormatAztecConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        gs1Handling    )

    /**
     * Ignores config and always writes the tag and all four fields.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
        put("gs1Handling", gs1Handling.toJson())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatAztecConfiguration) return false

        if (this.regexFilter != other.regexFilter) {
            return false
        }
        // Compared through compareTo so that equality stays consistent with Double.hashCode, for
        // example NaN matching NaN.
        if (this.minimumSizeScore.compareTo(other.minimumSizeScore) != 0) {
            return false
        }
        if (this.addAdditionalQuietZone != other.addAdditionalQuietZone) {
            return false
        }
        if (this.gs1Handling != other.gs1Handling) {
            return false
        }
        return true
    }

    /**
     * Built from the same four fields in the same order that equals checks, so equal instances
     * always hash alike.
     */
    override fun hashCode(): Int {
        var hash = regexFilter.hashCode()
        hash = hash * 31 + minimumSizeScore.hashCode()
        hash = hash * 31 + addAdditionalQuietZone.hashCode()
        hash = hash * 31 + gs1Handling.hashCode()
        return hash
    }

    override fun describeContents() = 0

    /**
     * This order is the wire format: a string, a double, an int and then a string. It must stay in
     * step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeString(gs1Handling.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatAztecConfiguration> = object :
            Parcelable.Creator<BarcodeFormatAztecConfiguration> {
            // The !! assertions assume that only writeToParcel produced this Parcel, since that
            // method never writes a null string.
            override fun createFromParcel(parcel: Parcel) = BarcodeFormatAztecConfiguration(
                regexFilter = parcel.readString()!!,
                minimumSizeScore = parcel.readDouble(),
                addAdditionalQuietZone = parcel.readInt() != 0,
                gs1Handling = Gs1Handling.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<BarcodeFormatAztecConfiguration?> = kotlin.arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = BarcodeFormatAztecConfiguration()
    }
}
