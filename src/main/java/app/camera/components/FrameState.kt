package app.camera.components

import io.gallero.sdk.image.ImageRef

/**
 * What the document camera step does with the camera's frames (DocumentCameraViewModel.frameState).
 */
sealed interface FrameState

/** The frames are not analysed. */
data object IdleState : FrameState

/** The frames are analysed; no document good enough for a snap is in view. */
data object DetectingState : FrameState

/** A document good enough for a snap is in view (auto-snapping takes it). */
data object ScanningState : FrameState

/** A picture was taken and is being added as a page. */
class CapturedState(val image: ImageRef) : FrameState
