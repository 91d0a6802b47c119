/*
 * Declares the navigation events specific to card scanning; on a scanned event, the scanner
 * activity finishes with the carried result.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.utils.Event

sealed class EhicNavigationEvent : Event {
    data class HealthInsuranceCardScanned(val healthInsuranceCardRecognitionResult: EuropeanHealthInsuranceCardRecognitionResult) : EhicNavigationEvent()
}
