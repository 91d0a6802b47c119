/*
 * No-argument function object that calls FindAndPickUseCaseViewModel.onResetClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindPickResetClickRef(private val receiver: FindAndPickUseCaseViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onResetClick()
    }
}
