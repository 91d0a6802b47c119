/*
 * Wraps one frame emission as a suspend function of a scope, so a caller can run it as a coroutine
 * body.
 */
package app.camera.components

import camera.preview.FrameHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Emits [frame] on the controller's frame events flow.
 */
internal class LoadItemsCoroutine(
    private val controller: DocumentCameraViewModel,
    private val frame: FrameHandler.Frame,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Completes only when emit returns.
     */
    override suspend operator fun invoke(scope: CoroutineScope) = controller.frameEvents.emit(frame)
}
