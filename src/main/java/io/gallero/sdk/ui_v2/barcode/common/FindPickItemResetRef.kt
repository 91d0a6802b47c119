/*
 * Function object that forwards an item id to FindAndPickUseCaseViewModel.onItemReset.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickItemResetRef(private val receiver: FindAndPickUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onItemReset(itemId)
    }
}
