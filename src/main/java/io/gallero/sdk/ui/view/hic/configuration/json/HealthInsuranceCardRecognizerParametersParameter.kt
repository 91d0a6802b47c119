/*
 * Names each recognizer tuning value that a parsed recognizer-parameters object can carry.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

enum class HealthInsuranceCardRecognizerParametersParameter {
    AcceptedCountries,
    MinBirthYear,
    MaxBirthYear,
    MinExpirationYear,
    MaxExpirationYear,
    MaxCountryDetectionAttempts,
    MaxAccumulatedFrameCount,
    MinEqualFrameCount;
}
