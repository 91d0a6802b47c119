/*
 * Converts JSON health insurance card recognizer settings into the SDK recognizer configuration.
 * The parameters converter starts from the SDK defaults and replaces a value only where the JSON
 * field is non-null. The country converter maps each JSON country constant to the SDK
 * issuing-country constant of the same name, and the parameters converter uses it for the
 * accepted-country list.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardRecognizerParameters

/**
 * The constructor arguments are positional, so their order must match the constructor's parameter
 * order, or values land in the wrong fields. For example, JSON that sets only minBirthYear = 1950
 * produces a configuration equal to the defaults except for minBirthYear.
 */
fun JsonHealthInsuranceCardRecognizerParameters.toSdk(): EuropeanHealthInsuranceCardRecognizerConfiguration {
    // The SDK defaults are read once here and serve as the fallback for every field the JSON
    // leaves null.
    val params = EuropeanHealthInsuranceCardRecognizerConfiguration.default_()

    // A null acceptedCountries keeps the default allowedCountries. An empty JSON list is non-null,
    // so it maps to an empty mutable list rather than to the default.
    return EuropeanHealthInsuranceCardRecognizerConfiguration(
        acceptedCountries?.map { it.toSdk() }?.toMutableList() ?: params.allowedCountries,
        minBirthYear ?: params.minBirthYear,
        maxBirthYear ?: params.maxBirthYear,
        minExpirationYear ?: params.minExpirationYear,
        maxExpirationYear ?: params.maxExpirationYear,
        maxCountryDetectionAttempts ?: params.maxCountryDetectionAttempts,
        minEqualFrameCount ?: params.minEqualFrameCount,
        maxAccumulatedFrameCount ?: params.maxAccumulatedFrameCount
    )
}

/**
 * The `when` is used as an expression and has no else branch, so it compiles only while it covers
 * every JSON country constant. A constant added to that enum without a branch here stops the
 * build.
 */
fun JsonHealthInsuranceCardCountryType.toSdk(): EuropeanHealthInsuranceCardIssuingCountry =
    when (this) {
        JsonHealthInsuranceCardCountryType.AUSTRIA -> EuropeanHealthInsuranceCardIssuingCountry.AUSTRIA
        JsonHealthInsuranceCardCountryType.BELGIUM -> EuropeanHealthInsuranceCardIssuingCountry.BELGIUM
        JsonHealthInsuranceCardCountryType.BULGARIA -> EuropeanHealthInsuranceCardIssuingCountry.BULGARIA
        JsonHealthInsuranceCardCountryType.CROATIA -> EuropeanHealthInsuranceCardIssuingCountry.CROATIA
        JsonHealthInsuranceCardCountryType.CYPRUS -> EuropeanHealthInsuranceCardIssuingCountry.CYPRUS
        JsonHealthInsuranceCardCountryType.CZECH_REPUBLIC -> EuropeanHealthInsuranceCardIssuingCountry.CZECH_REPUBLIC
        JsonHealthInsuranceCardCountryType.DENMARK -> EuropeanHealthInsuranceCardIssuingCountry.DENMARK
        JsonHealthInsuranceCardCountryType.ESTONIA -> EuropeanHealthInsuranceCardIssuingCountry.ESTONIA
        JsonHealthInsuranceCardCountryType.FINLAND -> EuropeanHealthInsuranceCardIssuingCountry.FINLAND
        JsonHealthInsuranceCardCountryType.FRANCE -> EuropeanHealthInsuranceCardIssuingCountry.FRANCE
        JsonHealthInsuranceCardCountryType.GERMANY -> EuropeanHealthInsuranceCardIssuingCountry.GERMANY
        JsonHealthInsuranceCardCountryType.GREECE -> EuropeanHealthInsuranceCardIssuingCountry.GREECE
        JsonHealthInsuranceCardCountryType.HUNGARY -> EuropeanHealthInsuranceCardIssuingCountry.HUNGARY
        JsonHealthInsuranceCardCountryType.IRELAND -> EuropeanHealthInsuranceCardIssuingCountry.IRELAND
        JsonHealthInsuranceCardCountryType.ITALY -> EuropeanHealthInsuranceCardIssuingCountry.ITALY
        JsonHealthInsuranceCardCountryType.LATVIA -> EuropeanHealthInsuranceCardIssuingCountry.LATVIA
        JsonHealthInsuranceCardCountryType.LITHUANIA -> EuropeanHealthInsuranceCardIssuingCountry.LITHUANIA
        JsonHealthInsuranceCardCountryType.LUXEMBOURG -> EuropeanHealthInsuranceCardIssuingCountry.LUXEMBOURG
        JsonHealthInsuranceCardCountryType.MALTA -> EuropeanHealthInsuranceCardIssuingCountry.MALTA
        JsonHealthInsuranceCardCountryType.NETHERLANDS -> EuropeanHealthInsuranceCardIssuingCountry.NETHERLANDS
        JsonHealthInsuranceCardCountryType.POLAND -> EuropeanHealthInsuranceCardIssuingCountry.POLAND
        JsonHealthInsuranceCardCountryType.PORTUGAL -> EuropeanHealthInsuranceCardIssuingCountry.PORTUGAL
        JsonHealthInsuranceCardCountryType.ROMANIA -> EuropeanHealthInsuranceCardIssuingCountry.ROMANIA
        JsonHealthInsuranceCardCountryType.SLOVAKIA -> EuropeanHealthInsuranceCardIssuingCountry.SLOVAKIA
        JsonHealthInsuranceCardCountryType.SLOVENIA -> EuropeanHealthInsuranceCardIssuingCountry.SLOVENIA
        JsonHealthInsuranceCardCountryType.SPAIN -> EuropeanHealthInsuranceCardIssuingCountry.SPAIN
        JsonHealthInsuranceCardCountryType.SWEDEN -> EuropeanHealthInsuranceCardIssuingCountry.SWEDEN
        JsonHealthInsuranceCardCountryType.SWITZERLAND -> EuropeanHealthInsuranceCardIssuingCountry.SWITZERLAND
    }
