/*
 * Function object that forwards an item id to FindAndPickUseCaseViewModel.onCounterManual.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickCounterManualRef(private val receiver: FindAndPickUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onCounterManual(itemId)
    }
}
