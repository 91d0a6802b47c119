/*
 * Native options for the check screen, with continuous scanning off by default.
 */
package io.gallero.sdk.ui_v2.check.configuration

data class CheckNativeConfiguration(
    val enableContinuousScanning: Boolean = false
)
