package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

// Job to re-register an expected barcode during the find and pick workflow.
internal class ReRegisterExpectedBarcodeJob(
    private val model: FindAndPickUseCaseViewModel,
    private val barcode: ExpectedBarcode
) {
    /**
     * Emits the same action as first registration, so a re-registered barcode is handled
     * identically.
     */
    suspend operator fun invoke() {
        model.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
    }
}
