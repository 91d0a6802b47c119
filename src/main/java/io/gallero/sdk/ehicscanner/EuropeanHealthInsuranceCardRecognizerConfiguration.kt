/*
 * Holds the settings for a health insurance card recognizer: the allowed issuing countries, the
 * birth and expiration year bounds, and the frame-count limits. A map or JSONObject builds it
 * through the secondary constructors, and each missing key falls back to the same default as the
 * primary constructor. toJson writes every field under the keys the map constructor reads. For
 * Parcel transport, writeToParcel writes the country count, then each country name, then seven
 * ints, and CREATOR must read them back in exactly that order.
 */
package io.gallero.sdk.ehicscanner

import io.gallero.common.toMap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import org.json.JSONArray
import org.json.JSONObject

public data class EuropeanHealthInsuranceCardRecognizerConfiguration(
    /** Allowed EHIC issuing countries. */
    public var allowedCountries: List<EuropeanHealthInsuranceCardIssuingCountry> = emptyList(),
    /** Lower bound for the birth year. */
    public var minBirthYear: Int = 0,
    /** Upper bound for the birth year. */
    public var maxBirthYear: Int = 2999,
    /** Lower bound for the expiration year. */
    public var minExpirationYear: Int = 0,
    /** Upper bound for the expiration year. */
    public var maxExpirationYear: Int = 2999,
    /** Maximum number of country detection attempts. */
    public var maxCountryDetectionAttempts: Int = 5,
    /** Minimum number of equal frames. */
    public var minEqualFrameCount: Int = 4,
    /** Maximum number of accumulated frames. */
    public var maxAccumulatedFrameCount: Int = 10,
) : Parcelable {
    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<EuropeanHealthInsuranceCardRecognizerConfiguration> =
            object : Parcelable.Creator<EuropeanHealthInsuranceCardRecognizerConfiguration> {
                override fun createFromParcel(parcel: Parcel): EuropeanHealthInsuranceCardRecognizerConfiguration {
                    // The count written first by writeToParcel tells how many country names
                    // follow; a count of zero yields an empty list.
                    val countriesSize = parcel.readInt()
                    val countries = (0 until countriesSize).map {
                        // Countries travel by enum name, matching it.name in writeToParcel rather
                        // than the JSON form; a null string fails the !! check and an unknown name
                        // makes valueOf throw.
                        EuropeanHealthInsuranceCardIssuingCountry.valueOf(parcel.readString()!!)
                    }
                    // The positional ints follow the primary constructor order, which matches the
                    // write order: min and max birth year, min and max expiration year, detection
                    // attempts, equal frames, accumulated frames.
                    return EuropeanHealthInsuranceCardRecognizerConfiguration(
                        countries,
                        parcel.readInt(), parcel.readInt(),
                        parcel.readInt(), parcel.readInt(),
                        parcel.readInt(), parcel.readInt(), parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<EuropeanHealthInsuranceCardRecognizerConfiguration?> = arrayOfNulls(size)
            }

        @JvmStatic
        public fun default_(): EuropeanHealthInsuranceCardRecognizerConfiguration = EuropeanHealthInsuranceCardRecognizerConfiguration()

        @Suppress("UNCHECKED_CAST")
        private fun parseCountries(source: Map<String, Any?>): List<EuropeanHealthInsuranceCardIssuingCountry> =
            if (source.containsKey("allowedCountries")) {
                // A present key whose value is not a list, or a list holding non-string items,
                // throws instead of falling back to an empty list.
                val list = source["allowedCountries"] as List<Any?>
                list.map { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it as String) }.toList()
            } else {
                emptyList()
            }

        /**
         * A key that is present with a null or non-numeric value throws; a fractional Number such
         * as 3.7 becomes 3 through toInt.
         */
        private fun intOrDefault(source: Map<String, Any?>, key: String, default: Int): Int =
            if (source.containsKey(key)) (source[key] as Number).toInt() else default
    }

    public constructor(source: Map<String, Any?>) : this(
        allowedCountries = parseCountries(source),
        minBirthYear = intOrDefault(source, "minBirthYear", 0),
        maxBirthYear = intOrDefault(source, "maxBirthYear", 2999),
        minExpirationYear = intOrDefault(source, "minExpirationYear", 0),
        maxExpirationYear = intOrDefault(source, "maxExpirationYear", 2999),
        maxCountryDetectionAttempts = intOrDefault(source, "maxCountryDetectionAttempts", 5),
        minEqualFrameCount = intOrDefault(source, "minEqualFrameCount", 4),
        maxAccumulatedFrameCount = intOrDefault(source, "maxAccumulatedFrameCount", 10),
    )

    /**
     * The JSON is first turned into a map, so both constructors share one parsing path and the
     * same defaults.
     */
    public constructor(json: JSONObject) : this(toMap(json))

    public fun clone(): EuropeanHealthInsuranceCardRecognizerConfiguration = EuropeanHealthInsuranceCardRecognizerConfiguration(
        allowedCountries = allowedCountries.map { it },
        minBirthYear = minBirthYear,
        maxBirthYear = maxBirthYear,
        minExpirationYear = minExpirationYear,
        maxExpirationYear = maxExpirationYear,
        maxCountryDetectionAttempts = maxCountryDetectionAttempts,
        minEqualFrameCount = minEqualFrameCount,
        maxAccumulatedFrameCount = maxAccumulatedFrameCount,
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Each country is written through its own toJson, the string form that parseCountries
        // reads back with fromJson.
        put(
            "allowedCountries",
            JSONArray().also { arr ->
                allowedCountries.forEach { arr.put(it.toJson()) }
            },
        )
        put("minBirthYear", minBirthYear)
        put("maxBirthYear", maxBirthYear)
        put("minExpirationYear", minExpirationYear)
        put("maxExpirationYear", maxExpirationYear)
        put("maxCountryDetectionAttempts", maxCountryDetectionAttempts)
        put("minEqualFrameCount", minEqualFrameCount)
        put("maxAccumulatedFrameCount", maxAccumulatedFrameCount)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so that CREATOR knows how many strings to read before the ints.
        out.writeInt(allowedCountries.size)
        allowedCountries.forEach { out.writeString(it.name) }
        out.writeInt(minBirthYear)
        out.writeInt(maxBirthYear)
        out.writeInt(minExpirationYear)
        out.writeInt(maxExpirationYear)
        out.writeInt(maxCountryDetectionAttempts)
        out.writeInt(minEqualFrameCount)
        out.writeInt(maxAccumulatedFrameCount)
    }
}
