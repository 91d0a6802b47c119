/*
 * Each invoke casts its receiver to MultipleScanningUseCaseViewModel and calls
 * onCancelErrorDialogClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningCancelErrorAction(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as MultipleScanningUseCaseViewModel).onCancelErrorDialogClick()
    }
}
