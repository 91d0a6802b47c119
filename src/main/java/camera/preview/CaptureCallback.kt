/*
 * Single-method callback raised at the moment a picture is captured.
 */
package camera.preview

/** Told as soon as a picture is captured, before its image is decoded. */
fun interface CaptureCallback {
    fun onImageCaptured()
}
