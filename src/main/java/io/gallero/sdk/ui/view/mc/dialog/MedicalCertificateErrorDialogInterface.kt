/*
 * One callback to the dialog's host, which decides what retrying does.
 */
package io.gallero.sdk.ui.view.mc.dialog

/** Implemented by the activity that shows MedicalCertificateErrorDialog. */
interface MedicalCertificateErrorDialogInterface {
    fun onRetry()
}
