/*
 * Pairs the JSON-shaped settings and the Android-only settings of the check scanner; fromJson
 * builds a configuration from a JSON string.
 */
package io.gallero.sdk.ui.view.check.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration

/**
 * Configuration of the check scanner screen: params mirror the JSON schema, nativeParams carry the
 * Android-only values. The screen ships no defaults file, so an unset value keeps the screen's own
 * default.
 */
class FennoNexConfiguration(
    val params: FennoNexJsonConfiguration = FennoNexJsonConfiguration(),
    val nativeParams: FennoNexNativeConfiguration = FennoNexNativeConfiguration()
) {
    companion object {
        /**
         * Only params come from the JSON; nativeParams keeps its default, so Android-only values
         * must be set by constructing the object in code.
         */
        fun fromJson(input: String): FennoNexConfiguration = FennoNexConfiguration(
            params = GsonHelper.prepareGson().fromJson(input, FennoNexJsonConfiguration::class.java)
        )
    }
}
