/*
 * Couples the JSON-schema settings and the Android-only settings of the medical certificate
 * screen, given either directly or parsed from JSON.
 */
package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration

/**
 * Configuration of the medical certificate screen: params mirror the JSON schema, nativeParams carry
 * the Android-only values. The screen ships no defaults file, so an unset value keeps the screen's
 * own default.
 */
class MedicalCertificateScannerConfiguration(
    val params: MedicalCertificateScannerJsonConfiguration = MedicalCertificateScannerJsonConfiguration(),
    val nativeParams: MedicalCertificateScannerNativeConfiguration = MedicalCertificateScannerNativeConfiguration()
) {
    companion object {
        /**
         * Parses only params, through the SDK's prepared Gson; nativeParams stays at its defaults
         * and has to be set by constructing the object directly.
         */
        fun fromJson(input: String): MedicalCertificateScannerConfiguration = MedicalCertificateScannerConfiguration(
            params = GsonHelper.prepareGson().fromJson(input, MedicalCertificateScannerJsonConfiguration::class.java)
        )
    }
}
