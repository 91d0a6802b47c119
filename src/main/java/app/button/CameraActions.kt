package app.button

import app.camera.compose.CameraAction

/** Switches between the front and the back camera. */
object SwitchCameraAction : CameraAction

/** Turns the flash on or off. */
object ToggleFlashAction : CameraAction

/** Goes to the next zoom step. */
object ZoomCycleAction : CameraAction
