/*
 * Presence markers for the six guidance strings, in field order.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

internal enum class MedicalCertificateUserGuidanceStringsParameter {
    StartScanning, Scanning, EnergySaving, Capturing, Processing, Paused
}
