/*
 * Navigation events specific to this screen; the one case carries the successful scanning result
 * that the view model emits.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.utils.Event

sealed class MedicalCertificateNavigationEvent : Event {
    data class MedicalCertificateScanned(val rtuResult: MedicalCertificateScanningResult) : MedicalCertificateNavigationEvent()
}
