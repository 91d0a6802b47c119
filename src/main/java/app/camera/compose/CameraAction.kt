/*
 * Defines the camera screen's action type, the snap action, the screen's lifecycle states, and the
 * zoom request the camera follows.
 */
package app.camera.compose

/** An action of the camera screen, handled by CameraViewModel.processAction or the view model itself. */
interface CameraAction

/** Takes a picture. */
object SnapAction : CameraAction

/** Whether the camera of a screen shows: Init until the screen enters, then Active or Inactive. */
enum class ScreenState {
    Init,
    Active,
    Inactive,
}

/** The zoom factor the camera goes to, with or without an animation. */
data class ZoomState(val zoomFactor: Float, val animated: Boolean)
