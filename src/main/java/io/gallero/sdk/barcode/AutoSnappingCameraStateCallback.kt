/*
 * Sets the controller's resumed flag to true on camera resume and to false on pause. It sets
 * rather than toggles, so repeated events leave the same value.
 */
package io.gallero.sdk.barcode

import camera.preview.CameraStateListener

/** Keeps [BarcodeAutoSnappingController.isResumed] in step with the camera view's camera. */
class AutoSnappingCameraStateCallback(
    @JvmField val controller: BarcodeAutoSnappingController
) : CameraStateListener {

    override fun onResume() {
        controller.isResumed.set(true)
    }

    override fun onPause() {
        controller.isResumed.set(false)
    }
}
