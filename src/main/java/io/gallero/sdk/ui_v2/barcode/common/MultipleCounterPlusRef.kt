/*
 * Function object that forwards an item id to MultipleScanningUseCaseViewModel.onCounterPlus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleCounterPlusRef(private val receiver: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onCounterPlus(itemId)
    }
}
