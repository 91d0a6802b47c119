/*
 * Frame handler that publishes the newest preview frame into a state flow until it is frozen.
 */
package frames

import camera.preview.FrameHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands each preview frame to [frameSource] while not frozen, so a screen keeps the frame its
 * result came from; it leaves the frame to the other handlers.
 */
class FrameSourceListener(private val frameSource: MutableStateFlow<FrameHandler.Frame?>) : FrameHandler() {
    @Volatile
    var isFrozen = false

    override fun handleFrame(frame: Frame): Boolean {
        if (!isFrozen) frameSource.value = frame
        return false
    }
}
