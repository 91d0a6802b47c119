/*
 * Two callbacks from the confirmation dialog to its host: confirming passes the
 * BarcodeScannerResult back, and rejecting passes nothing.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import io.gallero.sdk.barcode.BarcodeScannerResult

/** Implemented by the activity that shows BarcodeConfirmationDialog: the user's answer. */
interface BarcodeConfirmationDialogInterface {
    fun onBarcodeConfirmed(result: BarcodeScannerResult)

    fun onBarcodeRejected()
}
