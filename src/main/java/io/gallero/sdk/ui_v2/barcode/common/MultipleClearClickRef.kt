/*
 * No-argument function object that calls MultipleScanningUseCaseViewModel.onClearClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleClearClickRef(private val receiver: MultipleScanningUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onClearClick()
    }
}
