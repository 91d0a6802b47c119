/*
 * No-argument function object that calls FindAndPickUseCaseViewModel.onSubmitClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickSubmitClickRef(private val receiver: FindAndPickUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onSubmitClick()
    }
}
