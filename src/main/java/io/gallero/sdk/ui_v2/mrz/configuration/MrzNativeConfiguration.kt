/*
 * Native-side MRZ scanner options; continuous scanning is off by default.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

public data class MrzNativeConfiguration(
  public val enableContinuousScanning: Boolean = false
)
