package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument callable bound to a MultipleScanningUseCaseViewModel receiver; any other receiver
 * throws on invoke.
 */
internal class MultipleScanningRetryErrorAction(
    receiver: Any?
): FunctionReferenceImpl(0, receiver, MultipleScanningUseCaseViewModel::class.java, "onRetryErrorDialogClicked", "onRetryErrorDialogClicked()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as MultipleScanningUseCaseViewModel).onRetryErrorDialogClicked()
    }
}
