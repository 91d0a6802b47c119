/*
 * Lists the countries that can issue an EHIC. The JSON form of each country is its constant name.
 * fromJson uses valueOf, so it is case-sensitive and throws IllegalArgumentException for any other
 * string, for example "germany".
 */
package io.gallero.sdk.documentdata

/**
 * Represents the issuing country of a European Health Insurance Card (EHIC).
 */
enum class EuropeanHealthInsuranceCardIssuingCountry {
    AUSTRIA,
    BELGIUM,
    BULGARIA,
    CROATIA,
    CYPRUS,
    CZECH_REPUBLIC,
    DENMARK,
    ESTONIA,
    FINLAND,
    FRANCE,
    GERMANY,
    GREECE,
    HUNGARY,
    IRELAND,
    ITALY,
    LATVIA,
    LITHUANIA,
    LUXEMBOURG,
    MALTA,
    NETHERLANDS,
    POLAND,
    PORTUGAL,
    ROMANIA,
    SLOVAKIA,
    SLOVENIA,
    SPAIN,
    SWEDEN,
    SWITZERLAND;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): EuropeanHealthInsuranceCardIssuingCountry =
            EuropeanHealthInsuranceCardIssuingCountry.valueOf(json)
    }
}
