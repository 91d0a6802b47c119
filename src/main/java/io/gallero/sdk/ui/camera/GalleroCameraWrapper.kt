/*
 * Provides a camera view shell that implements IGalleroCameraView by delegating each call to a
 * separate implementation held in galleroCameraView. It also maps host lifecycle calls onto a
 * CustomCameraLifecycleOwner: onResume starts the camera, onPause stops it, and onCloseCamera and
 * window detach destroy it. The usual order is to assign galleroCameraView first and then call
 * onResume. Forwarding methods check for the view through ensureCameraView and then use a safe
 * call. getAttachedFrameHandler and delayAfterFocusCompleteMs skip that check and quietly degrade
 * while no view is set.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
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
 * Forwards every IGalleroCameraView call to galleroCameraView, which must be assigned before use.
 * Most calls throw IllegalStateException while it is null.
 */
abstract class GalleroCameraWrapper @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IGalleroCameraView {

    /**
     * The forwarding target. Each method reads it at call time, so assigning a different view
     * redirects every later call.
     */
    var galleroCameraView: IGalleroCameraView? = null
    var externalLifecycleOwner: LifecycleOwner? = null
    /**
     * Created eagerly for each wrapper. If it is set to null, onPause, onResume, onCloseCamera and
     * detach still pass their checks but no longer start, stop or destroy anything.
     */
    var customCameraLifecycleOwner: CustomCameraLifecycleOwner? = CustomCameraLifecycleOwner()

    override fun addCameraStateCallback(cameraStateCallback: CameraStateListener) {
        ensureCameraView()
        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        ensureCameraView()
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun addPictureCallback(pictureCallback: PictureCallback2) {
        ensureCameraView()
        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: TakePictureCallback) {
        ensureCameraView()
        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun autoFocus() {
        ensureCameraView()
        galleroCameraView?.autoFocus()
    }

    override fun continuousFocus() {
        ensureCameraView()
        galleroCameraView?.continuousFocus()
    }

    /**
     * This method has no ensureCameraView, so it returns null instead of throwing when no view is
     * set.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    /**
     * With no view set, reads return 0 and writes are dropped, and neither throws.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0
        set(value) {
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    override fun isFlashEnabled(): Boolean {
        ensureCameraView()
        // A null view has already thrown in ensureCameraView, so the false fallback mainly
        // satisfies the nullable return type.
        return galleroCameraView?.isFlashEnabled() ?: false
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        ensureCameraView()
        galleroCameraView?.lockMinFocusDistance(lock)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        ensureCameraView()
        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        ensureCameraView()
        galleroCameraView?.lockToPortrait(lockPicture)
    }

    /**
     * Throws if no view was ever set. onDetachedFromWindow destroys the camera without this
     * check, so detaching such a wrapper does not throw.
     */
    fun onCloseCamera() {
        ensureCameraView()
        customCameraLifecycleOwner?.destroyCamera()
    }

    public override fun onDetachedFromWindow() {
        // The camera is torn down before FrameLayout runs its own detach handling.
        customCameraLifecycleOwner?.destroyCamera()
        super.onDetachedFromWindow()
    }

    /**
     * Pauses the camera through the lifecycle owner rather than the delegate, and throws if no
     * view was ever assigned.
     */
    fun onPause() {
        ensureCameraView()
        customCameraLifecycleOwner?.stopCamera()
    }

    /**
     * Restarts the camera through the lifecycle owner. It needs galleroCameraView to be assigned
     * first, or it throws.
     */
    fun onResume() {
        ensureCameraView()
        customCameraLifecycleOwner?.startCamera()
    }

    /**
     * checkNotNull throws IllegalStateException with this message. Its result is discarded, so
     * callers still reach the delegate through a safe call.
     */
    fun ensureCameraView() {
        checkNotNull(galleroCameraView) { "CameraView is not set" }
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateListener) {
        ensureCameraView()
        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }


    override fun removeFrameHandler(frameHandler: FrameHandler) {
        ensureCameraView()
        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback2) {
        ensureCameraView()
        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: TakePictureCallback) {
        ensureCameraView()
        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    override fun restartPreview() {
        ensureCameraView()
        galleroCameraView?.restartPreview()
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        ensureCameraView()
        galleroCameraView?.setAnalyzerFpsLimit(fps)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        ensureCameraView()
        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        ensureCameraView()
        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        ensureCameraView()
        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    /**
     * A null callback is passed through unchanged, which is how callers clear it.
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        ensureCameraView()
        galleroCameraView?.setCaptureCallback(captureCallback)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        ensureCameraView()
        galleroCameraView?.setForceMaxSnappingQuality(enabled)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        ensureCameraView()
        galleroCameraView?.setForceMaxSnappingSize(enabled)
    }

    override fun setPhysicalZoom(zoomRatio: Float) {
        ensureCameraView()
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        ensureCameraView()
        galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }

    override fun setPreviewMode(mode: FinderFillMode) {
        ensureCameraView()
        galleroCameraView?.setPreviewMode(mode)
    }

    override fun setShutterSound(enabled: Boolean) {
        ensureCameraView()
        galleroCameraView?.setShutterSound(enabled)
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        ensureCameraView()
        galleroCameraView?.setSnappingAutoAdjustment(enabled)
    }

    override fun startPreview() {
        ensureCameraView()
        galleroCameraView?.startPreview()
    }

    override fun stopPreview() {
        ensureCameraView()
        galleroCameraView?.stopPreview()
    }

    override fun takePicture(acquireFocus: Boolean) {
        ensureCameraView()
        galleroCameraView?.takePicture(acquireFocus)
    }

    override fun unlockOrientation() {
        ensureCameraView()
        galleroCameraView?.unlockOrientation()
    }

    override fun useFlash(useFlash: Boolean) {
        ensureCameraView()
        galleroCameraView?.useFlash(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        ensureCameraView()
        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }

    /**
     * This overload also forwards isCapturedAutomatically, telling the delegate whether the
     * capture was triggered automatically rather than by the user.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        ensureCameraView()
        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }
}
