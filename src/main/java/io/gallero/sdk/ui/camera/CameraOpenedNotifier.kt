/*
 * Forwards a camera-opened event to a wrapped callback through the container view's message queue.
 * The container's camera type picks the timing: the CWAC configuration waits 300 ms, CameraX and
 * mock configurations post at once, and any other type throws.
 */
package io.gallero.sdk.ui.camera

import camera.preview.CameraConfig
import camera.preview.CameraOpenCallback

internal class CameraOpenedNotifier(
    private val container: GalleroCameraContainerView,
    private val listener: CameraOpenCallback
) : CameraOpenCallback {

    override fun onCameraOpened() {
        // CwacConfig is matched by equality, the other two by type. Both companion helpers just
        // call onCameraOpened, so only the timing differs.
        when (container.cameraViewType) {
            CameraConfig.CwacConfig -> {
                // CWAC based cameras use a delayed notification
                container.postDelayed({ notifyCameraOpenedDelayed(listener) }, 300L)
            }

            is CameraConfig.CameraXConfig,
            is CameraConfig.MockConfig -> {
                container.post { notifyCameraOpened(listener) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    companion object {
        fun notifyCameraOpened(listener: CameraOpenCallback) {
            listener.onCameraOpened()
        }

        fun notifyCameraOpenedDelayed(listener: CameraOpenCallback) {
            listener.onCameraOpened()
        }
    }
}
