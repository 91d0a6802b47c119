@file:JvmName("CreditCardNativeConfigurationKt")

package io.gallero.sdk.ui_v2.creditcard.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Composition local that provides the [CreditCardNativeConfiguration]. */
val LocalCreditCardNativeConfiguration: ProvidableCompositionLocal<CreditCardNativeConfiguration?> =
    compositionLocalOf { CreditCardNativeConfiguration() }
