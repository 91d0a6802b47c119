package io.gallero.sdk.ui.camera

import android.view.ScaleGestureDetector

internal class PinchToZoomScaleListener(private val cameraView: GalleroCameraXView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Always returns true, so the detector keeps accumulating the gesture even when no camera is
     * bound.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        cameraView.camera?.let { camera ->
            val zoomState = camera.c()
                .v()
                .e()
            // Treats a missing zoom state as a ratio of 1.
            val current = zoomState?.c() ?: 1f
            val scale = detector.scaleFactor


            // Stops pinching further out past the minimum or further in past the maximum. Pinching
            // back toward the range is still allowed.
            if ((current <= cameraView.physicalZoomRange.getMinZoomRatio() && scale < 1f) ||
                (current >= cameraView.physicalZoomRange.getMaxZoomRatio() && scale > 1f)
            ) {
                // Zoom is already at the range limit in the requested direction.
                return@let true
            }

            if (scale == 1f) {
                return@let true
            }


            // For example, current 2.0 with scale 1.1 gives 2.2, which is then clamped to the
            // bounds below.
            val next = current * scale
            // The upper bound is the smaller of the camera's own limit and the configured range.
            val maxZoom = minOf(
                camera.c().v().e()?.a() ?: 1f,
                cameraView.physicalZoomRange.getMaxZoomRatio()
            )
            // The lower bound is the larger of the camera's own limit and the configured range.
            val minZoom = maxOf(
                camera.c().v().e()?.b() ?: 1f,
                cameraView.physicalZoomRange.getMinZoomRatio()
            )
            when {
                next < minZoom -> camera.a().f(minZoom)
                next > maxZoom -> camera.a().f(maxZoom)
                else -> camera.a().f(next)
            }
            // Reports the ratio read back from the zoom state, not the requested value.
            cameraView.pinchToZoomListener?.onPinchedToValue(
                camera.c()
                    .v()
                    .e()?.c() ?: 1f
            )
            return@let true
        }
        return true
    }
}
