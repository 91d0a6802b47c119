/*
 * No-argument function object that calls MultipleScanningUseCaseViewModel.onSubmitClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleSubmitClickRef(private val receiver: MultipleScanningUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onSubmitClick()
    }
}
