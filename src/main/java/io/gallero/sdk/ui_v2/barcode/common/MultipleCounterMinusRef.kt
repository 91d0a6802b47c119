/*
 * Function object that forwards an item id to MultipleScanningUseCaseViewModel.onCounterMinus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleCounterMinusRef(private val receiver: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onCounterMinus(itemId)
    }
}
