package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound zero-argument callable; the receiver must be a SingleScanningUseCaseViewModel or invoke
 * throws.
 */
internal class SingleScanningCancelErrorAction(
    receiver: Any?
): FunctionReferenceImpl(0, receiver, SingleScanningUseCaseViewModel::class.java, "onCancelErrorDialogClick", "onCancelErrorDialogClick()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as SingleScanningUseCaseViewModel).onCancelErrorDialogClick()
    }
}
