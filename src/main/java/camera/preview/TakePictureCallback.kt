/*
 * Single-method callback for a picture request that was cancelled.
 */
package camera.preview

/** Told when a requested picture could not be taken. */
fun interface TakePictureCallback {
    fun onTakePictureCancelled()
}
