/*
 * Each invoke casts its receiver to MultipleScanningUseCaseViewModel and calls
 * onRetryErrorDialogClicked.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningRetryErrorAction(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as MultipleScanningUseCaseViewModel).onRetryErrorDialogClicked()
    }
}
