/*
 * Configures EHIC data extraction with one optional expected issuing country, which is null by
 * default. The configuration converts to and from JSON, where a "_type" tag names the element and
 * JSONObject.NULL stands for no country. It also converts to and from a Parcel, where an int flag
 * comes before the country name. clone copies the country reference, which is an enum value.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Represents the configuration for the extraction of data from European Health Insurance Cards (EHIC).
 *
 * @constructor Creates an instance of [EuropeanHealthInsuranceCardConfiguration].
 *
 * @param expectedCountry The expected [EuropeanHealthInsuranceCardIssuingCountry]
 *                        from which the Health Insurance Card was issued.
 */
data class EuropeanHealthInsuranceCardConfiguration(
    var expectedCountry: EuropeanHealthInsuranceCardIssuingCountry? = null
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    /**
     * A missing key, JSONObject.NULL, a value that is not a string or a name that is not a
     * constant all give null, because runCatching swallows the cast or valueOf exception. For
     * example, "expectedCountry": "Atlantis" yields null rather than an error.
     */
    constructor(source: Map<String, Any?>) : this(
        expectedCountry = if(source.containsKey("expectedCountry")) runCatching {
            if (source["expectedCountry"] != JSONObject.NULL) EuropeanHealthInsuranceCardIssuingCountry.fromJson(source["expectedCountry"] as String) else null
        }.getOrNull() else null,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override val _type: String = "EuropeanHealthInsuranceCardConfiguration"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "EuropeanHealthInsuranceCardConfiguration")
        // The key is always written, using JSONObject.NULL when there is no country, and the map
        // constructor reads that back as null.
        put("expectedCountry", expectedCountry?.toJson() ?: JSONObject.NULL)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EuropeanHealthInsuranceCardConfiguration> = object : Parcelable.Creator<EuropeanHealthInsuranceCardConfiguration> {
            // A flag of 0 means no country; any other int means a constant name follows.
            override fun createFromParcel(parcel: Parcel) = EuropeanHealthInsuranceCardConfiguration(
                expectedCountry = if(parcel.readInt() == 0) null else EuropeanHealthInsuranceCardIssuingCountry.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<EuropeanHealthInsuranceCardConfiguration>(size)
        }

        /**
         * Returns a default configuration instance.
         *
         * @return A default [EuropeanHealthInsuranceCardConfiguration] instance.
         */
        @JvmStatic
        fun default() = EuropeanHealthInsuranceCardConfiguration(
            expectedCountry = null
        )
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This flag must match the check in createFromParcel, which reads the int before deciding
        // whether to read a string.
        if (expectedCountry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because expectedCountry is a mutable property, so the null check
            // above does not smart-cast it.
            dest.writeString(expectedCountry!!.name)
        }
    }

    override fun clone(): EuropeanHealthInsuranceCardConfiguration = EuropeanHealthInsuranceCardConfiguration(
        expectedCountry = expectedCountry
    )
}
