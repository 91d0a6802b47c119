package app.camera.components

import kotlinx.coroutines.CoroutineScope

/**
 * Starts the analysis of the [CameraController]'s camera session without a
 * session id — `cameraSession.startAnalysis(null)`.
 */
internal class StartAnalysisCoroutine(
    private val controller: CameraController,
) : suspend CoroutineScope.() -> Unit {
    /**
     * A null session id starts analysis without naming a session; the receiver scope is not used.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.cameraSession.startAnalysis(sessionId = null)
}
