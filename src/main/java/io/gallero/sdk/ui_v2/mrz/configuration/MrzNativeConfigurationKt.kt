/*
 * Composition local for MrzNativeConfiguration; composables with no provider above them read the
 * defaults, with continuous scanning off.
 */
@file:JvmName("MrzNativeConfigurationKt")

package io.gallero.sdk.ui_v2.mrz.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

public val LocalMrzNativeConfiguration: ProvidableCompositionLocal<MrzNativeConfiguration> =
    compositionLocalOf { MrzNativeConfiguration() }
