/*
 * Function object that forwards an item id to FindAndPickUseCaseViewModel.onCounterMinus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickCounterMinusRef(private val receiver: FindAndPickUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onCounterMinus(itemId)
    }
}
