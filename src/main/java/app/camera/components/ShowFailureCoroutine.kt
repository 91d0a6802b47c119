package app.camera.components

import io.gallero.common.Result
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards a [Result.Failure] to `cameraSession.showFailure(...)`.
 */
internal class ShowFailureCoroutine(
    private val controller: CameraController,
    private val failure: Result.Failure,
) : suspend CoroutineScope.() -> Unit {
    /**
     * The failure is passed on as given; the receiver scope is not used.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.cameraSession.showFailure(failure = failure)
}
