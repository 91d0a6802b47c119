package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

// Job to close the use case with the given failure.
internal class FailureCloseJob(
    private val model: FindAndPickUseCaseViewModel,
    private val failure: Result.Failure
) {
    /**
     * Emits the failure on the close stream; suspends while collectors are not ready.
     */
    suspend operator fun invoke() {
        model._closeAction.emit(failure)
    }
}
