/*
 * Implements pinch-to-zoom. Each scale step multiplies the current zoom ratio by the gesture's
 * scale factor and clamps the result to where the camera's reported range and the view's
 * physicalZoomRange overlap. It then applies the ratio and reports the zoom to
 * pinchToZoomListener. It always returns true, so the detector treats each step as consumed.
 */
package io.gallero.sdk.ui.camera

import android.view.ScaleGestureDetector

internal class PinchToZoomScaleListener(private val cameraView: GalleroCameraXView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        cameraView.camera?.let { camera ->
            val zoomState = camera.cameraInfo
                .zoomState
                .value
            val current = zoomState?.zoomRatio ?: 1f
            val scale = detector.scaleFactor


            // For example, a ratio of 1.0 with a range minimum of 1.0 and a scale of 0.9 returns
            // early without calling setZoomRatio.
            if ((current <= cameraView.physicalZoomRange.minZoomRatio && scale < 1f) ||
                (current >= cameraView.physicalZoomRange.maxZoomRatio && scale > 1f)
            ) {
                // Zoom is already at the range limit in the requested direction.
                return@let true
            }

            if (scale == 1f) {
                return@let true
            }


            // For example, with a current ratio of 2.0 and a scale of 1.5, next is 3.0. With a
            // camera maximum of 8 and a range maximum of 2.5, maxZoom becomes 2.5, and that is
            // what gets applied.
            val next = current * scale
            val maxZoom = minOf(
                camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
                cameraView.physicalZoomRange.maxZoomRatio
            )
            val minZoom = maxOf(
                camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
                cameraView.physicalZoomRange.minZoomRatio
            )
            when {
                next < minZoom -> camera.cameraControl.setZoomRatio(minZoom)
                next > maxZoom -> camera.cameraControl.setZoomRatio(maxZoom)
                else -> camera.cameraControl.setZoomRatio(next)
            }
            // setZoomRatio applies asynchronously, so the value reported here may still be the
            // previous ratio.
            cameraView.pinchToZoomListener?.onPinchedToValue(
                camera.cameraInfo
                    .zoomState
                    .value?.zoomRatio ?: 1f
            )
            return@let true
        }
        // With no bound camera, the gesture is consumed without any zoom change.
        return true
    }
}
