package camera.preview

import android.hardware.Camera
import android.view.ScaleGestureDetector
import kotlin.math.max

internal class PinchZoomListener(
    private val cameraView: CameraPreviewView
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // Zoom is posted to the view's handler rather than applied on the gesture thread; with no
        // handler the pinch is dropped.
        cameraView.handler?.post {
            applyPinchZoom(cameraView, scaleFactor)
        }
        // Returning true makes the detector reset its baseline, so each scaleFactor is relative to
        // the previous event.
        return true
    }

    companion object {
        /**
         * Picks the supported zoom ratio nearest to the current ratio scaled by
         * [scaleFactor], limits it to the view's zoom range and applies it
         * if it differs from the current one.
         */
        fun applyPinchZoom(cameraView: CameraPreviewView, scaleFactor: Float) {
            val camera = cameraView.camera ?: return
            try {
                val cameraParameters = camera.parameters
                val zoom = cameraParameters.zoom
                val zoomRatios = cameraParameters.zoomRatios
                // The current zoom step indexes the supported ratio list, so the list is assumed
                // to hold one entry per step from 0 to maxZoom.
                val currentZoomRatio = zoomRatios[zoom]
                val desiredZoomRatio = currentZoomRatio * scaleFactor
                //get nearest supported ratio, the later one on a tie
                val expectedZoomRatio = zoomRatios.reduce { nearest, ratio ->
                    if (Math.abs(desiredZoomRatio.toInt() - nearest) < Math.abs(desiredZoomRatio.toInt() - ratio)) {
                        nearest
                    } else {
                        ratio
                    }
                }
                //apply zoom range
                val maxZoom = cameraParameters.maxZoom.toFloat()
                // The range fractions are scaled to a step index, e.g. 0.5 with maxZoom 30 gives
                // step 15; fractions above 1 would index past the list.
                val minAllowedZoom = zoomRatios[(cameraView.zoomRange.minZoomRatio * maxZoom).toInt()]
                val maxAllowedZoom = zoomRatios[(cameraView.zoomRange.maxZoomRatio * maxZoom).toInt()]
                // Clamped to the minimum first, then the maximum, so if the range is inverted the
                // maximum wins.
                val zoomRatio = max(minAllowedZoom, expectedZoomRatio).coerceAtMost(maxAllowedZoom)

                // Skipping an unchanged ratio avoids restarting focus on every small pinch that
                // rounds to the same step.
                if (zoomRatio != currentZoomRatio) {
                    // The list index of the chosen ratio is passed on as the zoom step; indexOf
                    // returns the first match if ratios repeat.
                    cameraView.autoFocusRunnable(zoomRatios.indexOf(zoomRatio)).apply {
                        action = { applyCameraParameters(cameraView, camera) }
                    }.start()
                }
            } catch (e: RuntimeException) {
                cameraView.logger.e(
                    "Camera", "getCameraParameters()." +
                            " Could not work with camera parameters."
                )
            }
        }

        private fun applyCameraParameters(cameraView: CameraPreviewView, camera: Camera) {
            // Parameters are re-read here, at run time, rather than reusing the copy read before
            // the zoom was chosen.
            cameraView.applyParameters(camera.parameters)
        }
    }
}
