/*
 * Publishes each handled camera frame to a state flow, replacing the previous one.
 */
package ui.animation

import camera.preview.FrameHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the latest camera frame in [cameraFrameResult] while enabled, so that a screen can show
 * what the camera saw behind its result; it never consumes the frame.
 */
class CameraFrameHandler(private val cameraFrameResult: MutableStateFlow<in FrameHandler.Frame?>) : FrameHandler() {

    /** The screens' form of [isEnabled] (whose JVM setter already has this name). */
    @JvmName("enableFrames")
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun handleFrame(frame: Frame): Boolean {
        // Assigning a frame equal to the current value notifies no collector.
        cameraFrameResult.value = frame
        return false
    }
}
