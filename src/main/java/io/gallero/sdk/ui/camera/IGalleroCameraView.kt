package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner
import camera.preview.CameraModule
import camera.preview.CameraOpenCallback
import camera.preview.CameraStateListener
import camera.preview.CaptureCallback
import camera.preview.FinderFillMode
import camera.preview.FrameHandler
import camera.preview.PictureCallback2
import camera.preview.TakePictureCallback
import io.gallero.sdk.camera.ZoomRange

/**
 * Generic interface of a camera view that can be consumed from the View Controllers.
 */
interface IGalleroCameraView {

    /**
     * A pinch to zoom listener of the view.
     *
     */
    var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?

    /**
     * Sets up the camera module for the CameraX view.
     *
     * @param cameraModule The camera module.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Whether to automatically focus the camera when the user taps on the screen.
     *
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)

    /**
     * Configures the camera to focus continuously.
     *
     */
    fun continuousFocus()

    /**
     * Starts the camera preview.
     *
     */
    fun startPreview()

    /**
     * Stops the camera preview.
     *
     */
    fun stopPreview()

    /**
     * Restarts the camera preview.
     *
     */
    fun restartPreview()

    /**
     * Use or do not use the flash.
     */
    fun useFlash(useFlash: Boolean)

    /**
     * Whether the flash is enabled.
     *
     * @return `true` if the flash is enabled, `false` otherwise
     */
    fun isFlashEnabled(): Boolean

    /**
     * Removes a frame handler that has been added before.
     *
     * @param frameHandler - the handler that should not receive any events anymore
     */
    fun removeFrameHandler(frameHandler: FrameHandler)

    /**
     * Triggers the camera to focus.
     *
     */
    fun autoFocus()

    /**
     * Enables/Disables the shutter sound.
     */
    fun setShutterSound(enabled: Boolean)

    /**
     * Enables or disables the automatic adjustment of the camera parameters to the added frame handlers.
     */
    fun setSnappingAutoAdjustment(enabled: Boolean)

    /**
     * If set to `true` for this camera view, we try to force the highest possible picture quality.
     *
     * @param enabled if `true` we try to force the highest possible picture quality.
     */
    fun setForceMaxSnappingQuality(enabled: Boolean)

    /**
     * If set to `true` for this camera view, we try to force the highest possible picture size.
     *
     * @param enabled if `true` we try to force the highest possible picture size.
     */
    fun setForceMaxSnappingSize(enabled: Boolean)

    /**
     * Enables or disables square frames for the frame handlers.
     *
     * @param enabled if `true` we use square frames.
     */
    fun setSquareFrameSizeEnabled(enabled: Boolean)

    /**
     * Enable/disable the animation effect when a picture is taken
     *
     * @param enabled true if animation is enabled, otherwise false
     */
    fun isSnapAnimationEnabled(enabled: Boolean)

    /**
     * Specifies the appropriate scannerResolution of the live preview frames.
     *
     * @param scannerResolution scanner resolution
     */
    fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution)

    /**
     * Adds a taken picture callback.
     *
     * @param pictureCallback
     */
    fun addPictureCallback(pictureCallback: PictureCallback2)

    /**
     * Removes a taken picture callback.
     *
     * @param pictureCallback
     */
    fun removePictureCallback(pictureCallback: PictureCallback2)

    /**
     * Add a listener for camera states, like opened or closed.
     */
    fun addCameraStateCallback(cameraStateCallback: CameraStateListener)

    /**
     * Remove listener for camera states, like opened or closed.
     */
    fun removeCameraStateCallback(cameraStateCallback: CameraStateListener)

    /**
     * Locks the camera orientation to landscape.
     */
    fun lockToLandscape(lockPicture: Boolean)

    /**
     * Locks the camera orientation to portrait.
     */
    fun lockToPortrait(lockPicture: Boolean)

    /**
     * Unlocks the orientation locked with [lockToLandscape] or [lockToPortrait].
     */
    fun unlockOrientation()

    /**
     * Takes a picture.
     *
     * @param acquireFocus whether to focus before taking the picture
     */
    fun takePicture(acquireFocus: Boolean)

    /**
     * Takes a picture.
     *
     * @param acquireFocus            whether to focus before taking the picture
     * @param isCapturedAutomatically whether the picture is captured automatically
     */
    fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean)

    /**
     * Replaces any previous capture callback, while picture and take-picture callbacks are added
     * to a collection instead.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback?)

    /**
     * Sets the callback notified when the camera opens; passing null is allowed by the signature.
     */
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)

    /**
     * Counterpart of removeFrameHandler; the added handler receives preview frames until it is
     * removed.
     */
    fun addFrameHandler(frameHandler: FrameHandler)

    /**
     * Added alongside any existing take-picture callbacks and removed with
     * removeTakePictureCallback.
     */
    fun addTakePictureCallback(cameraTakePictureCallback: TakePictureCallback)

    /**
     * Removes a callback previously added with addTakePictureCallback; other registered callbacks
     * remain.
     */
    fun removeTakePictureCallback(cameraTakePictureCallback: TakePictureCallback)

    /**
     * Return an attached frame handler if any.
     * @param clazz - class reference of the attached frame handler
     * @return attached frame handler or null
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?

    fun setPreviewMode(mode: FinderFillMode)

    /**
     * Upper bound, in frames per second, on how often frames are handed to the analyzers.
     */
    fun setAnalyzerFpsLimit(fps: Float)

    /**
     * Sets the zoom level of the camera preview.
     *
     * @param zoomLevel zoom level value
     */
    fun setPhysicalZoom(zoomLevel: Float)

    /**
     * Sets the [ZoomRange] to be used calculating target zoom level.
     * @param zoomRange Range of the zoom
     */
    fun setPhysicalZoomRange(zoomRange: ZoomRange)

    /**
     * A range for supported physical zoom levels.
     */
    var supportedZoomRange: ZoomRange

    /**
     * The lifecycle owner of the camera view.
     */
    var lifecycleOwner: LifecycleOwner?

    /**
     * Allow to use pinch to zoom on the view.
     */
    fun usePinchToZoom(usePinchToZoom: Boolean)

    /**
     * Lock minimal focus distance (minimal distance from the camera where objects can still be focused).
     * @param lock - whether to lock the minimal focus distance
     */
    fun lockMinFocusDistance(lock: Boolean)

    /**
     * Delay in milliseconds after the 'Focus complete' event.
     */
    var delayAfterFocusCompleteMs: Long
}
