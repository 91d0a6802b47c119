/*
 * Names each optional text of JsonCheckUserGuidanceStrings, one constant per field.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal enum class CheckUserGuidanceStringsParameter {
    StartScanning,
    Scanning,
    EnergySaving,
    Capturing,
    Processing
}
