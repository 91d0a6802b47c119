/*
 * Single-method callback for the moment a camera view's camera has opened.
 */
package camera.preview

/** Told when the camera of a camera view has opened. */
fun interface CameraOpenCallback {
    fun onCameraOpened()
}
