package io.gallero.sdk.ui_v2.creditcard.configuration

/** Native configuration of the credit card scanner. */
data class CreditCardNativeConfiguration(
  /** Enables / disables continuous scanning. */
  val enableContinuousScanning: Boolean = false,
)
