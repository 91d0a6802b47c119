/*
 * Function object that forwards an item id to MultipleScanningUseCaseViewModel.onItemDelete.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleItemDeleteRef(private val receiver: MultipleScanningUseCaseViewModel) : (String) -> Unit {
    override fun invoke(itemId: String) {
        receiver.onItemDelete(itemId)
    }
}
