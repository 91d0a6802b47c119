/*
 * Listener pair that a camera reports its resume and pause to.
 */
package camera.preview

/** Follows the camera as its lifecycle starts (resume) and stops (pause) it. */
interface CameraStateListener {
    fun onResume()
    fun onPause()
}
