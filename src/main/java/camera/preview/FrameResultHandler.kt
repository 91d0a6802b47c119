/*
 * Callback type that pairs a scanner Result with the frame it came from.
 */
package camera.preview

import io.gallero.common.Result

/** Receives what a frame handler's scanner found on a frame; true when it took the frame. */
fun interface FrameResultHandler<T> {
    fun handle(result: Result<T>, frame: FrameHandler.Frame): Boolean
}
