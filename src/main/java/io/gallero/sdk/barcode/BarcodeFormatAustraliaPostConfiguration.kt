/*
 * Holds the settings for recognising Australia Post four-state barcodes and converts them between
 * forms: a map or JSON object in, JSON out, and an Android Parcel both ways. The map constructor
 * gives every absent key the same default as the primary constructor, so an instance built from an
 * empty map equals default(). clone copies field by field, and equals and hashCode compare all
 * four fields. writeToParcel and CREATOR must write and read the same four values in the same
 * order.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Australia Post (four-state) barcode format configuration.
 * Optional fields:
 * - [regexFilter] Regular expression to filter recognition results.
 * - [minimumSizeScore] Minimum accepted barcode size score.
 * - [addAdditionalQuietZone] Whether an additional quiet zone is added.
 * - [australiaPostCustomerFormat] Output format of the customer information.
 */
@Suppress("DEPRECATED_CALLABLE_ADDITION")
data class BarcodeFormatAustraliaPostConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
) : BarcodeFormatFourStateConfigurationBase(),
    Parcelable {
    /**
     * Written first into the toJson output as the type tag, but equals, hashCode and the Parcel
     * all ignore it.
     */
    override val _type = "BarcodeFormatAustraliaPostConfiguration"

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * A missing key takes its default, but a key holding null or a wrongly typed value makes the
     * cast throw. Any Number is accepted for minimumSizeScore, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat"))
            AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String)
        else
            AustraliaPostCustomerFormat.ALPHA_NUMERIC
    )

    override fun clone(): BarcodeFormatAustraliaPostConfiguration = BarcodeFormatAustraliaPostConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        australiaPostCustomerFormat    )

    /**
     * The config argument is not used. The enum is stored in its own toJson form here, while the
     * Parcel stores its constant name.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("regexFilter", regexFilter)
        put("minimumSizeScore", minimumSizeScore)
        put("addAdditionalQuietZone", addAdditionalQuietZone)
        put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatAustraliaPostConfiguration) return false

        if (this.regexFilter != other.regexFilter) {
            return false
        }
        // Using compareTo instead of != makes NaN equal to NaN and keeps 0.0 apart from -0.0,
        // which agrees with Double.hashCode below.
        if (this.minimumSizeScore.compareTo(other.minimumSizeScore) != 0) {
            return false
        }
        if (this.addAdditionalQuietZone != other.addAdditionalQuietZone) {
            return false
        }
        if (this.australiaPostCustomerFormat != other.australiaPostCustomerFormat) {
            return false
        }
        return true
    }

    /**
     * Combines the fields in the same order as equals, as h = ((r*31 + m)*31 + a)*31 + f, and lets
     * Int overflow wrap around.
     */
    override fun hashCode(): Int {
        var hash = regexFilter.hashCode()
        hash = hash * 31 + minimumSizeScore.hashCode()
        hash = hash * 31 + addAdditionalQuietZone.hashCode()
        hash = hash * 31 + australiaPostCustomerFormat.hashCode()
        return hash
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // The Boolean travels as an Int, and the reader treats any nonzero value as true.
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeString(australiaPostCustomerFormat.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatAustraliaPostConfiguration> = object :
            Parcelable.Creator<BarcodeFormatAustraliaPostConfiguration> {
            // Reads the values in exactly the order writeToParcel wrote them. valueOf on the
            // stored name throws if that constant has been renamed.
            override fun createFromParcel(parcel: Parcel) = BarcodeFormatAustraliaPostConfiguration(
                regexFilter = parcel.readString()!!,
                minimumSizeScore = parcel.readDouble(),
                addAdditionalQuietZone = parcel.readInt() != 0,
                australiaPostCustomerFormat = AustraliaPostCustomerFormat.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<BarcodeFormatAustraliaPostConfiguration?> = kotlin.arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = BarcodeFormatAustraliaPostConfiguration()
    }
}
