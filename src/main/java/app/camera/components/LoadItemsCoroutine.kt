package app.camera.components

import camera.preview.FrameProcessor
import kotlinx.coroutines.CoroutineScope

/**
 * Emits [frame] on the controller's frame events flow.
 */
internal class LoadItemsCoroutine(
    private val controller: CameraController,
    private val frame: FrameProcessor.Frame,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Suspends until the shared flow accepts the frame, so a full buffer applies backpressure to
     * the caller.
     */
    override suspend operator fun invoke(scope: CoroutineScope) = controller.frameEvents.emit(frame)
}
