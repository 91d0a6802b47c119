/*
 * Each invoke casts its receiver to SingleScanningUseCaseViewModel and calls
 * onCancelErrorDialogClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleScanningCancelErrorAction(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as SingleScanningUseCaseViewModel).onCancelErrorDialogClick()
    }
}
