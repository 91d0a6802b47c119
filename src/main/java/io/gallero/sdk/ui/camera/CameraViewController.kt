/*
 * Forwards the camera calls of the classic scanner views' controllers, one to one, to the wrapped
 * GalleroCameraContainerView; it keeps no state of its own, so any needed call order is the
 * container view's.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner

/** The camera part of the classic scanner views' view controllers: preview, flash, focus and pictures. */
open class CameraViewController(private val cameraView: GalleroCameraContainerView) {
    fun setLifecycleOwner(owner: LifecycleOwner) {
        cameraView.lifecycleOwner = owner
    }

    fun startPreview() = cameraView.startPreview()
    fun stopPreview() = cameraView.stopPreview()
    fun restartPreview() = cameraView.restartPreview()
    fun onResume() = cameraView.onResume()
    fun onPause() = cameraView.onPause()
    /**
     * Forwards to the container's onCloseCamera.
     */
    fun closeCamera() = cameraView.onCloseCamera()
    fun useFlash(enabled: Boolean) = cameraView.useFlash(enabled)
    fun continuousFocus() = cameraView.continuousFocus()
    /**
     * acquireFocus is handed on unchanged.
     */
    fun takePicture(acquireFocus: Boolean) = cameraView.takePicture(acquireFocus)
}
