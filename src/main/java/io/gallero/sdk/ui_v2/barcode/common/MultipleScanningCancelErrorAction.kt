package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument callable bound to a MultipleScanningUseCaseViewModel; invoke throws if the
 * receiver is another type.
 */
internal class MultipleScanningCancelErrorAction(
    receiver: Any?
): FunctionReferenceImpl(0, receiver, MultipleScanningUseCaseViewModel::class.java, "onCancelErrorDialogClick", "onCancelErrorDialogClick()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as MultipleScanningUseCaseViewModel).onCancelErrorDialogClick()
    }
}
