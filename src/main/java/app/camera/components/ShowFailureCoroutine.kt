/*
 * Holds one failure and the controller, and delays the report until it is invoked as a coroutine
 * body.
 */
package app.camera.components

import io.gallero.common.Result
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards a [Result.Failure] to the host (`hostViewModel.reportFailure(...)`).
 */
internal class ShowFailureCoroutine(
    private val controller: DocumentCameraViewModel,
    private val failure: Result.Failure,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The report goes to the host view model reached through the controller, not to the controller
     * itself.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.hostViewModel.reportFailure(error = failure)
}
