/*
 * Decides dialog visibility: true only when barcodes are expected, the dialog is None, and nothing
 * was dismissed.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class DialogVisibilityFunction {
    operator fun invoke(
        hasExpectedBarcodes: Boolean,
        isDismissed: Boolean,
        dialog: FindAndPickUseCaseViewModel.FindAndPickDialog
    ): Boolean = hasExpectedBarcodes && dialog == FindAndPickUseCaseViewModel.None && !isDismissed
}
