package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Continuous scanning is off unless set.
 */
data class BarcodeNativeConfiguration(
    val enableContinuousScanning: Boolean = false
)

/**
 * Outside any provider, readers get the default configuration, so continuous scanning stays off.
 */
val LocalBarcodeNativeConfiguration: ProvidableCompositionLocal<BarcodeNativeConfiguration> =
    compositionLocalOf { BarcodeNativeConfiguration() }
