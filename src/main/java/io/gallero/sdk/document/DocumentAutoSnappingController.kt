/*
 * Registers itself as a frame handler that forwards every preview frame to onFrame, while another
 * caller feeds per-frame detection results into onDetectionStatus. That method runs a countdown
 * kept in okSince. The first OK frame stamps the start and announces the delay. A non-OK frame
 * resets the countdown and reports a cancel if one was running. The first OK frame at or past the
 * delay reports the finish and returns true. attach creates and registers the controller, and
 * cleanup unregisters it.
 */
package io.gallero.sdk.document

import android.os.SystemClock
import camera.preview.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import snapping.AutoSnappingListener

/**
 * Takes the preview frames of a camera view for the document camera's analysis and counts down its auto-snap: a
 * document must stay found for the time [sensitivity] gives (as the classic document scanner view computes it) plus
 * [autoSnappingDelayMs]; [cleanup] detaches it from the camera view.
 */
class DocumentAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val sensitivity: Float,
    private val autoSnappingDelayMs: Long,
    private val onFrame: (FrameHandler.Frame) -> Unit,
) : FrameHandler() {

    private var stateListener: AutoSnappingListener? = null
    /**
     * Zero means no countdown is running; otherwise it holds the uptime of the countdown's first
     * OK frame.
     */
    private var okSince = 0L

    override fun handleFrame(frame: FrameHandler.Frame): Boolean {
        onFrame(frame)
        return false
    }

    fun cleanup() = cameraView.removeFrameHandler(this)

    /** [listener] is told when the countdown starts, is cancelled or ends in a snap. */
    fun setStateListener(listener: AutoSnappingListener?) {
        stateListener = listener
    }

    /** Called for each analysed frame; true when the countdown ended in this frame (snap now). */
    fun onDetectionStatus(documentOk: Boolean): Boolean {
        if (!documentOk) {
            if (okSince != 0L) stateListener?.onAutoSnappingCanceled()
            okSince = 0L
            return false
        }
        // Sensitivity is clamped to 0..1 first. For example, 0.66 with a 200 ms extra delay gives
        // (1 − 0.66) × 3000 = 1020, plus 200, so 1220 ms; a sensitivity of 1.5 counts as 1 and
        // leaves only the 200 ms.
        val delay = ((1f - sensitivity.coerceIn(0f, 1f)) * MAX_AUTO_SNAP_DELAY_MS).toLong() + autoSnappingDelayMs
        // uptimeMillis doesn't follow wall-clock changes, so setting the clock can't stretch or
        // cut the countdown.
        val now = SystemClock.uptimeMillis()
        if (okSince == 0L) {
            okSince = now
            stateListener?.onAutoSnappingIn(delay)
        }
        // The frame that starts the countdown returns here too, unless the delay is 0, in which
        // case it snaps at once.
        if (now - okSince < delay) return false
        // The reset lets the next OK frame start a fresh countdown instead of snapping again on
        // every following frame.
        okSince = 0L
        stateListener?.onAutoSnappingFinished()
        return true
    }

    companion object {
        /** The longest auto-snap wait (sensitivity 0); the classic DocumentScannerView counts with it too. */
        internal const val MAX_AUTO_SNAP_DELAY_MS = 3000f

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            sensitivity: Float,
            autoSnappingDelayMs: Long,
            onFrame: (FrameHandler.Frame) -> Unit,
        ): DocumentAutoSnappingController =
            DocumentAutoSnappingController(cameraView, sensitivity, autoSnappingDelayMs, onFrame)
                .also { cameraView.addFrameHandler(it) }
    }
}
