/*
 * Function object that forwards an item id to FindAndPickUseCaseViewModel.onCounterPlus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickCounterPlusRef(private val receiver: FindAndPickUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onCounterPlus(itemId)
    }
}
