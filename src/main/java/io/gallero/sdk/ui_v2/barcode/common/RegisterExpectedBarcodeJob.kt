package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

// Job to register an expected barcode during the find and pick workflow.
internal class RegisterExpectedBarcodeJob(
    private val model: FindAndPickUseCaseViewModel,
    private val barcode: ExpectedBarcode
) {
    /**
     * Suspends until every subscriber of barcodeActions can take the action, so the registration
     * is never silently dropped by the caller.
     */
    suspend operator fun invoke() {
        model.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
    }
}
