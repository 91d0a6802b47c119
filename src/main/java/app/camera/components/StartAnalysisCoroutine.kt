package app.camera.components

import kotlinx.coroutines.CoroutineScope

/**
 * Starts the analysis of the camera step ([DocumentCameraViewModel]) without a
 * session id — `startAnalysis(null)`.
 */
internal class StartAnalysisCoroutine(
    private val controller: DocumentCameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null session id starts analysis without naming a session; the receiver scope is not used.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.startAnalysis(sessionId = null)
}
