/*
 * Simulates a camera preview by reading an image file named in a mock configuration instead of
 * opening a camera. The image is shown, when enabled, in a debug image view, and it is delivered
 * as frames to registered frame handlers. Attaching to a window or resuming the lifecycle calls
 * startPreview, which launches the imported delayedPreviewRestart helper in the lifecycle scope.
 * calculatePreviewSize waits until the view has a measured size and then starts the frame loop.
 * readFrameFile reads, decodes and downscales the file, derives the preview size and calls
 * presentFrame on the main thread, while deliverFrame maps the finder and visible areas onto the
 * frame and crops it for each handler. Once failWithError sets hasError, every later read, layout
 * or resume step returns early, and ensureNoError cancels running coroutines.
 */
package io.gallero.sdk.ui.camera.mock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.CameraModule
import camera.preview.CameraOpenCallback
import camera.preview.CameraStateListener
import camera.preview.CaptureCallback
import camera.preview.FinderCoreView
import camera.preview.FinderFillMode
import camera.preview.FrameHandler
import camera.preview.PictureCallback2
import camera.preview.TakePictureCallback
import app.zenvotix.captureAndStop
import app.zenvotix.delayedPreviewRestart
import app.zenvotix.frameLoopRunner
import app.zenvotix.initialFrameLoader
import app.zenvotix.presentFrame
import databinding.MockCameraViewBinding
import io.gallero.common.Result
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.CameraStateCallbackWrapper
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class is intentionally implemented in the same manner as original GalleroCameraXView,
 * but devoid of any direct interaction with the camera (CameraX) API
 *
 */
@SuppressLint("SourceLockedOrientationActivity")

class GalleroMockCameraView : FrameLayout, IGalleroCameraView, UiZoomDelegate, DefaultLifecycleObserver, FinderViewAttributeHandler {

    override var delayAfterFocusCompleteMs: Long = -1
    /**
     * When no owner was set, the getter falls back first to the owner unwrapped from the context
     * and then to the view tree owner. The setter registers this view as an observer on the owner
     * that is given.
     */
    override var lifecycleOwner: LifecycleOwner? = null
        get() = field
            ?: context.unwrapLifecycleOwner()
            ?: findViewTreeLifecycleOwner()
        set(value) {
            field = value
            value?.let {
                it.lifecycle.addObserver(this)
            }
        }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = null
        set(value) {}
    /**
     * Minimum and maximum are both 1f, so callers see a range with no room to zoom.
     */
    override var supportedZoomRange: ZoomRange = ZoomRange(1f, 1f)

    /* references */
    private val finderViewHandler: FinderViewAttributeHandlerImpl
    /**
     * Each listener is wrapped so that the wrapper can observe the lifecycle, and
     * removeCameraStateCallback finds a wrapper again by comparing its stateCallback.
     */
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallbackWrapper>()
    /**
     * add, remove and the snapshot taken in deliverFrame all lock on this set, because frames may
     * arrive on another thread than the one registering handlers.
     */
    private val frameHandlers = mutableSetOf<FrameHandler>()
    internal val pictureCallbacks = mutableSetOf<PictureCallback2>()
    private val takePictureCallbacks = mutableSetOf<TakePictureCallback>()
    /**
     * Resolved once in the constructor. It supplies the frame timing, the read retry limits, the
     * hide flags, the debug image flag and the captured image path.
     */
    internal val configuration: CameraConfig.MockConfig
    /**
     * Set to 0 by a landscape lock that locks the picture, and to 90 by a portrait lock that locks
     * the picture or by unlockOrientation.
     */
    internal var pictureOrientation = 0
    internal var captureCallback: CaptureCallback? = null
    override val finderViewId: Int
        get() = finderViewHandler.finderViewId
    override fun setUiZoomLevel(zoomLevel: Float) = Unit
    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }
    internal var cameraOpenCallback: CameraOpenCallback? = null

    // Loading jobs
    private var imageJob: Job? = null
    /**
     * Each job is replaced on restart, and stopPreview cancels all three and sets them to null.
     */
    private var previewJob: Job? = null
    private var takePictureJob: Job? = null
    /**
     * Chooses between fill and fit arithmetic in readFrameFile, adjustNestedViewsSize and
     * deliverFrame. It defaults to FILL_IN.
     */
    private var previewMode = FinderFillMode.FILL_IN

    /* config */
    private var viewWidth: Int = -1 // On screen view sizes
    private var viewHeight: Int = -1

    /**
     * Every assignment through the setter is clamped to zero or more, so a computed -5 is stored
     * as 0. The -1 initializer writes the backing field directly.
     */
    private var previewWidth: Int = -1 // The size of actual preview, depend on viewWidth/viewHeight
        set(value) {
            field = value.coerceAtLeast(0)
        }
    private var previewHeight: Int = -1
        set(value) {
            field = value.coerceAtLeast(0)
        }
    /**
     * Taken from delayBetweenFramesMs in the configuration. Nothing in this class reads it, but it
     * is internal, so code elsewhere in the module can.
     */
    internal val previewDelayMs: Long // Delay between frames
    private val maxReadAttempts: Int // Max attempts to read
    private val retryDelayMs: Long // Delay between read attempts
    /**
     * Counted over the whole life of the view rather than per call, so maxReadAttempts limits the
     * retries of all reads together.
     */
    private var readAttempts = 0

    // Set once an error has been detected and shown
    private var hasError = false

    private val logger: Logger = LoggerProvider.getLogger()

    // Viewbinding
    internal val viewBinding: MockCameraViewBinding

    /**
     * This is null when no lifecycle owner can be found, and every launch through it is then
     * skipped, leaving the job reference null.
     */
    private val viewLifecycleScope: LifecycleCoroutineScope?
        get() = lifecycleOwner?.lifecycleScope

    constructor(context: Context) : this(context, null, null)
    /**
     * A configuration passed in takes precedence. Otherwise the holder's global config is used,
     * and error() throws IllegalStateException when that config is not a MockConfig.
     */
    constructor(context: Context, attrs: AttributeSet?, configuration: CameraConfig.MockConfig?) : super(context, attrs) {
        finderViewHandler = FinderViewAttributeHandlerImpl(context, attrs)
        this.configuration = configuration
            ?: (CameraConfigHolder.instance.config as? CameraConfig.MockConfig
                ?: error("GalleroMockCameraView requires CameraViewType.Mock as input configuration"))

        // These vals can only be read after this.configuration is resolved, which is why they
        // follow it.
        previewDelayMs = this.configuration.delayBetweenFramesMs
        maxReadAttempts = this.configuration.imageFileReadAttemptLimit
        retryDelayMs = this.configuration.imageFileReadAttemptDelay

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // and adjustNestedViewsSize searches those children for a polygon view.
        viewBinding = MockCameraViewBinding.inflate(inflater, /* parent = */ this, /* attachToRoot = */ true)

    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateListener) {
        // The wrapper is stored even when there is no lifecycle owner. It is then simply not
        // observing any lifecycle.
        CameraStateCallbackWrapper(cameraStateCallback).also {
            lifecycleOwner?.lifecycle?.addObserver(it)
            cameraStateCallbacks.add(it)
        }
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        // Matches only the exact runtime class, so a subclass of clazz is not found. When several
        // handlers match, the first one in insertion order of the set is returned.
        val handler = frameHandlers.firstOrNull { it.javaClass == clazz }
        return handler as? T
    }

    override fun addPictureCallback(pictureCallback: PictureCallback2) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: TakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun autoFocus() {
    }

    override fun continuousFocus() {
    }

    /**
     * Just for consistency, as flash makes no sense in mock mode
     */
    override fun isFlashEnabled(): Boolean {
        return false
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        // The orientation request only takes effect when the context itself is an Activity. A
        // wrapped context is left alone.
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        if (lockPicture) {
            pictureOrientation = 0
        }
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (lockPicture) {
            pictureOrientation = 90
        }
    }

    override fun onAttachedToWindow() {
        // The observer is registered before startPreview, so a later onPause or onResume of the
        // owner reaches this view.
        super.onAttachedToWindow()
        lifecycleOwner?.run {
            lifecycle.addObserver(this@GalleroMockCameraView)
        }
        startPreview()
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before the jobs are cancelled, so no lifecycle event can restart
        // the preview while the view is detached.
        lifecycleOwner?.run {
            lifecycle.removeObserver(this@GalleroMockCameraView)
        }
        stopPreview()
        super.onDetachedFromWindow()
    }

    override fun onPause(owner: LifecycleOwner) {
        stopPreview()
        super.onPause(owner)
    }

    /**
     * This view overrides onResume only, so the observer's other default callbacks do nothing
     * here.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Don't restart into error state
        if (hasError) return
        startPreview()
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateListener) {
        // filter produces a separate list first, so removing from cameraStateCallbacks inside
        // forEach does not disturb the iteration. Every wrapper around the same listener is
        // removed.
        cameraStateCallbacks
            .filter { it.stateCallback == cameraStateCallback }
            .forEach {
                lifecycleOwner?.lifecycle?.removeObserver(it)
                cameraStateCallbacks.remove(it)
            }
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }

    override fun removePictureCallback(pictureCallback: PictureCallback2) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: TakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun restartPreview() {
        // Stopping first cancels frame loading and any pending capture, not only the preview job.
        stopPreview()
        startPreview()
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setCameraModule(cameraModule: CameraModule) {
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    /* Details of the image in preview */
    internal var frameFileLength = 0L
    /**
     * The decoded and downscaled frame. Its width and height are the frame size reported to
     * handlers in deliverFrame.
     */
    internal var previewBitmap: Bitmap? = null
    private var frameImage: ImageRef? = null

    /**
     * When set, this math is used instead of the finder view's own math, both for the camera
     * parameters and for the finder rectangle in deliverFrame.
     */
    private var finderCoreMath: FinderCoreMath? = null
    fun getFinderCoreMath(): FinderCoreMath? {
        return finderCoreMath
    }

    fun setFinderCoreMath(finderCoreMath: FinderCoreMath?) {
        this.finderCoreMath = finderCoreMath
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) = Unit

    /**
     * Follow the preview mode around which you build your own masks/logic
     *
     * @param mode [FinderFillMode]
     */
    override fun setPreviewMode(mode: FinderFillMode) {
        // Only stored here. It applies from the next readFrameFile or deliverFrame onward.
        previewMode = mode
    }

    /**
     * We can anytime start a preview, as we don't connect to CAMERA HAL
     */
    override fun startPreview() {
        // The previous preview job is cancelled so that only one restart runs at a time.
        previewJob?.cancel()
        previewJob = viewLifecycleScope?.launch { delayedPreviewRestart(this, this@GalleroMockCameraView) }
    }

    /**
     * Cancels frame loading, picture taking and preview jobs
     */
    override fun stopPreview() {
        imageJob?.cancel()
        imageJob = null
        takePictureJob?.cancel()
        takePictureJob = null
        previewJob?.cancel()
        previewJob = null
    }

    /**
     * Scales uniformly so that the longer side equals maxImageSideSize. For example, 4000x3000
     * with the default of 1920 gives a scale of 0.48 and a result of 1920x1440. When both sides
     * already fit, the same bitmap instance is returned.
     */
    fun downscaleBitmap(
        bitmap: Bitmap,
        maxImageSideSize: Int = 1920
    ): Bitmap {
        val currentImageWidth = bitmap.width
        val currentImageHeight = bitmap.height

        if (currentImageWidth <= maxImageSideSize && currentImageHeight <= maxImageSideSize) {
            return bitmap
        }

        val matrix = Matrix()
        if (currentImageWidth > maxImageSideSize || currentImageHeight > maxImageSideSize) {
            val scale = maxImageSideSize / maxOf(currentImageWidth, currentImageHeight).toFloat()
            matrix.postScale(scale, scale)
        }

        // Passing false for the filter flag scales without bilinear filtering.
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            currentImageWidth,
            currentImageHeight,
            matrix,
            false
        )
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun isSnapAnimationEnabled(enabled: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun lockMinFocusDistance(lock: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setAnalyzerFpsLimit(fps: Float) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setForceMaxSnappingQuality(enabled: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setForceMaxSnappingSize(enabled: Boolean) {
    }

    /**
     * Mock mode by definition ignores what the Live Feed Resolution is.
     * So, setting it does not make sense
     */
    override fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setShutterSound(enabled: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setSnappingAutoAdjustment(enabled: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
    }

    override fun takePicture(acquireFocus: Boolean) {
        // A capture requested through this overload is reported as not automatic.
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Returns when the lifecycle is below STARTED. When there is no owner, the comparison is
        // null == false, which is false, so the capture still proceeds.
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) return
        // captureAndStop runs in the lifecycle scope, and stopPreview cancels it through
        // takePictureJob.
        takePictureJob = viewLifecycleScope?.launch { captureAndStop(this@GalleroMockCameraView) }
    }

    /**
     * Just for consistency, as flash makes no sense in mock mode
     */
    override fun useFlash(useFlash: Boolean) {
    }

    /**
     * Just for consistency, as it makes no sense in mock mode
     */
    override fun usePinchToZoom(usePinchToZoom: Boolean) {
    }

    override fun unlockOrientation() {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Unlocking uses the same picture orientation as a portrait lock.
        pictureOrientation = 90

    }

    /**
     * Measures the view and starts loading frames once its size is known.
     * Optionally hides the finder and polygon views next to this view.
     */
    fun calculatePreviewSize() {
        // After an error, neither the frame loading nor the hiding of sibling views is started
        // again.
        if (hasError) return

        /**
         * Now size is available, call the view to read image
         */
        val layoutCallback = {
            prepareImageView(this)
        }

        // Calculate screen dimensions
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        // Wait for a layout pass if the view is not measured yet
        if (viewWidth == 0 || viewHeight == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Update dimensions after layout pass
                    viewWidth = measuredWidth
                    viewHeight = measuredHeight
                    // The listener removes itself after the first pass that has a size. A pass
                    // that still measures zero calls failWithError instead, and prepareImageView
                    // then stops at its hasError check.
                    if (viewWidth != 0 && viewHeight != 0) {
                        // Now size is available, call the view to read image
                        layoutCallback()
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        failWithError("Camera view size is invalid: ${viewWidth}x${viewHeight}")
                    }
                }
            })
        } else {
            // Now size is available, call the view to read image
            layoutCallback()
        }

        // The flag keeps later calls from searching again. Only the first sibling that is a
        // FinderCoreView is hidden.
        if (configuration.tryHideFinderView && !finderHidden) {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                val finderView = parent.children.firstOrNull() { it is FinderCoreView }
                if (finderView != null) {
                    finderView.visibility = GONE
                    finderHidden = true
                }
            }
        }

        if (configuration.tryHidePolygonView && !polygonHidden) {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                // When no polygon sibling exists, this return ends calculatePreviewSize. It is the
                // last step, so nothing is skipped.
                val polygonView = parent.children.firstOrNull() { it is BasePolygonView } ?: return
                polygonView.visibility = GONE
                polygonHidden = true
            }
        }
    }

    private var finderHidden = false
    private var polygonHidden = false

    /**
     * The cyan background and the FIT_XY scale type are set before the hasError check, so even an
     * errored view shows a cyan area. FIT_XY stretches the bitmap to the image view size, which
     * showFrameBitmap sets to the preview size.
     */
    private fun prepareImageView(view: GalleroMockCameraView) {
        view.imageJob?.cancel()

        // Show the image view immediately, at least in cyan
        view.viewBinding.imageView.setBackgroundColor(Color.CYAN);
        view.viewBinding.imageView.scaleType = ImageView.ScaleType.FIT_XY;
        if (hasError) return

        // The image view stays GONE unless showDebugImage is set. Frames are still loaded and
        // delivered either way.
        view.viewBinding.imageView.visibility =
            if (view.configuration.showDebugImage) VISIBLE else GONE
        // Any earlier frame loop was already cancelled at the top of this method, so only one loop
        // is active.
        view.imageJob = view.viewLifecycleScope?.launch { frameLoopRunner(this, view) }
    }

    private fun getFinderView(): FinderCoreView? {
        val parentGroup = parent as? ViewGroup ?: return null
        // Searches the parent first and then the grandparent for finderViewId. A view found under
        // that id that is not a FinderCoreView yields null.
        val finderView = parentGroup.findViewById<View>(finderViewId)
            ?: (parentGroup.parent as? ViewGroup ?: return null).findViewById<View>(finderViewId)
            ?: return null
        return finderView as? FinderCoreView
    }

    /**
     * Passes the preview size to the finder math and fits the polygon view to the shown frame
     */
    internal fun adjustNestedViewsSize() {
        // The finder math receives the preview size together with the fill mode, so it can lay out
        // its overlay against the shown frame.
        val previewSize = Size(previewWidth, previewHeight)
        (finderCoreMath ?: getFinderView()?.finderCoreMath)
            ?.setCameraParameters(previewSize.width, previewSize.height, previewMode)

        val bufferSize = Size(previewWidth, previewHeight)
        val polygonView = children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.firstOrNull { it is BasePolygonView }
            ?: return
        // The pair holds width and height scales relative to this view. For example, a 1080x1920
        // view with a scale of (1, 0.5625) gets a 1080x1080 polygon view moved down by 420 pixels,
        // which centres it.
        val scale = when (previewMode) {
            FinderFillMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(this, bufferSize)
            FinderFillMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(this, bufferSize)
        }
        val containerWidth = measuredWidth.toFloat()
        val polygonWidth = scale.first * containerWidth
        val containerHeight = measuredHeight.toFloat()
        val polygonHeight = scale.second * containerHeight
        val params = polygonView.layoutParams as FrameLayout.LayoutParams
        params.width = polygonWidth.toInt()
        params.height = polygonHeight.toInt()
        polygonView.layoutParams = params
        polygonView.translationX = (containerWidth - polygonWidth) / 2
        polygonView.translationY = (containerHeight - polygonHeight) / 2
    }

    /**
     * Turns a "file" URI into a plain path, other strings are returned as they are
     */
    internal fun checkFileSchema(path: String): String {
        val uri = path.toUri()
        if (uri.scheme == "file") {
            return uri.path ?: ""
        }
        return path
    }

    /**
     * Hands the bitmap to the attached frame handlers, cropped as each of them requests
     */
    internal fun deliverFrame(bitmap: Bitmap) {
        // Wraps the bitmap so that it can be cropped and closed as an ImageRef. This reference is
        // the image handed to handlers.
        frameImage = ImageRef.fromBitmap(bitmap)
        val frameWidth = bitmap?.width ?: 0
        val frameHeight = bitmap?.height ?: 0
        val scaledPreviewWidth = previewWidth
        val scaledPreviewHeight = previewHeight
        val fillMode = previewMode
        val finderOverlayView = getFinderView() as? FinderOverlayView

        // Finder area relative to the frame, in 0..1
        val finderRect: RectF? = if (finderCoreMath != null || finderOverlayView != null) run {
            val drawingRect = Rect()
            val coreMath = finderCoreMath
            val containerWidth: Int
            val containerHeight: Int
            val finderBounds: Rect
            if (coreMath != null) {
                containerWidth = measuredWidth
                containerHeight = measuredHeight
                // With explicit finder math, the finder is this view's own area minus the overlay
                // paddings.
                finderBounds = Rect(
                    coreMath.overlayLeftPadding,
                    coreMath.overlayTopPadding,
                    containerWidth - coreMath.overlayRightPadding,
                    containerHeight - coreMath.overlayBottomPadding
                )
            } else {
                val overlayCoreMath = finderOverlayView?.finderCoreMath
                if (finderOverlayView == null || overlayCoreMath == null ||
                    finderOverlayView.visibility != View.VISIBLE
                ) {
                    return@run null
                }
                // The overlay's drawing rectangle is moved into its container's coordinates before
                // the paddings are applied, so the bounds are measured in the same space as the
                // container size.
                val container = finderOverlayView.parent as ViewGroup
                containerWidth = container.measuredWidth
                containerHeight = container.measuredHeight
                finderOverlayView.getDrawingRect(drawingRect)
                container.offsetDescendantRectToMyCoords(finderOverlayView, drawingRect)
                finderBounds = Rect(
                    drawingRect.left + overlayCoreMath.overlayLeftPadding,
                    drawingRect.top + overlayCoreMath.overlayTopPadding,
                    drawingRect.right - overlayCoreMath.overlayRightPadding,
                    drawingRect.bottom - overlayCoreMath.overlayBottomPadding
                )
            }
            // Decides how the preview is scaled inside the container. For example, a 1080x1920
            // container and a 1080x1440 preview in FILL_IN give a heightRatio of 1.333 and a
            // widthRatio of 1.0, so fitsWidth is false and the preview becomes 1440x1920, with
            // offsetX = 180.
            val heightRatio = containerHeight / scaledPreviewHeight.toDouble()
            val widthRatio = containerWidth / scaledPreviewWidth.toDouble()
            val scaledWidth: Int
            val scaledHeight: Int
            val fitsWidth = if (fillMode == FinderFillMode.FILL_IN) {
                !(heightRatio > widthRatio)
            } else {
                heightRatio > widthRatio
            }
            if (fitsWidth) {
                scaledHeight = (scaledPreviewHeight * widthRatio).toInt()
                scaledWidth = containerWidth
            } else {
                scaledWidth = (scaledPreviewWidth * heightRatio).toInt()
                scaledHeight = containerHeight
            }
            // Half of the overflow on each axis, because the scaled preview is centred. Finder
            // edges are shifted by this offset and divided by the scaled size, then clamped to the
            // range 0 to 1.
            val offsetX = (scaledWidth - containerWidth) / 2
            val offsetY = (scaledHeight - containerHeight) / 2
            val top = clampToUnit((finderBounds.top + offsetY) / scaledHeight.toFloat())
            val left = clampToUnit((finderBounds.left + offsetX) / scaledWidth.toFloat())
            val bottom = clampToUnit((offsetY + finderBounds.bottom) / scaledHeight.toFloat())
            val right = clampToUnit((offsetX + finderBounds.right) / scaledWidth.toFloat())
            RectF(left, top, right, bottom)
        } else {
            null
        }

        // Part of the frame visible in the view, in 0..1
        val visibleRect: RectF = if (previewMode == FinderFillMode.FIT_IN) {
            RectF(0f, 0f, 1f, 1f)
        } else {
            val containerWidth = measuredWidth
            val containerHeight = measuredHeight
            val heightRatio = containerHeight / frameHeight.toDouble()
            val widthRatio = containerWidth / frameWidth.toDouble()
            val scaledWidth: Int
            val scaledHeight: Int
            if (heightRatio > widthRatio) {
                scaledWidth = (frameWidth * heightRatio).toInt()
                scaledHeight = containerHeight
            } else {
                scaledHeight = (frameHeight * widthRatio).toInt()
                scaledWidth = containerWidth
            }
            val offsetX = (scaledWidth - containerWidth) / 2
            val offsetY = (scaledHeight - containerHeight) / 2
            val top = clampToUnit(offsetY / scaledHeight.toFloat())
            val left = clampToUnit(offsetX / scaledWidth.toFloat())
            val bottom = clampToUnit((scaledHeight - offsetY) / scaledHeight.toFloat())
            val right = clampToUnit((scaledWidth - offsetX) / scaledWidth.toFloat())
            RectF(left, top, right, bottom)
        }

        val finderFrameRect: Rect?
        val finderPolygon: List<PointF>
        if (finderRect != null) {
            // Converts the finder rectangle from the range 0 to 1 into frame pixels, truncating
            // each edge toward zero.
            val rect = Rect(
                (finderRect.left * frameWidth).toInt(),
                (finderRect.top * frameHeight).toInt(),
                (frameWidth * finderRect.right).toInt(),
                (frameHeight * finderRect.bottom).toInt()
            )
            // When the finder rectangle falls outside the frame or is empty, an error is logged
            // and no handler receives this frame at all.
            if (rect.left < 0 || rect.left > frameWidth ||
                rect.top < 0 || rect.top > frameHeight ||
                rect.right < 0 || rect.right > frameWidth ||
                rect.bottom < 0 || rect.bottom > frameHeight ||
                rect.width() <= 0 || rect.height() <= 0
            ) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            finderPolygon = listOf(
                PointF(finderRect.left, finderRect.top),
                PointF(finderRect.right, finderRect.top),
                PointF(finderRect.right, finderRect.bottom),
                PointF(finderRect.left, finderRect.bottom)
            )
            finderFrameRect = rect
        } else {
            finderPolygon = emptyList()
            finderFrameRect = null
        }

        // LinkedHashMap keeps the cropping modes in insertion order. cropRects only holds the
        // modes that really were cropped.
        val frames = LinkedHashMap<FrameHandler.FrameCroppingMode, ImageRef>()
        val cropRects = LinkedHashMap<FrameHandler.FrameCroppingMode, Rect>()
        val image = frameImage!!
        // The uncropped image is stored under the FinderRect key.
        frames[FrameHandler.FrameCroppingMode.FinderRect] = image
        for (handler in frameHandlers) {
            val croppingMode = handler.frameCroppingMode
            if (croppingMode != FrameHandler.FrameCroppingMode.FinderRect) {
                // The crop rectangle is derived from the finder rectangle for the handler's mode,
                // with rotation 0. Without a finder rectangle, no crop is made.
                val croppedRect = finderFrameRect?.let {
                    CameraImageUtils.calculateModifiedRect(
                        croppingMode,
                        it,
                        image.info().getOrThrow().width,
                        image.info().getOrThrow().height,
                        0
                    )
                }
                val croppedImage = if (croppedRect != null) {
                    val result = GalleroSdkImageManipulator.create().cropRect(image, RectF(croppedRect))
                    // A failed crop, or a successful one without data, falls back to the full
                    // image.
                    if (result is Result.Success) result.data ?: image else image
                } else {
                    image
                }
                frames[croppingMode] = croppedImage
                if (croppedRect != null) {
                    cropRects[croppingMode] = croppedRect
                }
            }
        }

        // The full image is only kept when some handler asks for it
        if (finderFrameRect != null &&
            frameHandlers.none { it.frameCroppingMode == FrameHandler.FrameCroppingMode.FinderRect }
        ) {
            frames[FrameHandler.FrameCroppingMode.FinderRect]?.close()
            frames.remove(FrameHandler.FrameCroppingMode.FinderRect)
        }

        // A snapshot taken under the lock, so that handlers added or removed during delivery do
        // not affect this loop.
        val handlers = synchronized(frameHandlers) { frameHandlers.toList() }
        var frameHandled = false
        // Delivery stops at the first handler that returns true. Handlers with no image for their
        // mode are skipped.
        handlers.forEach { handler ->
            if (!frameHandled) {
                val handlerImage = frames[handler.frameCroppingMode] ?: return@forEach
                val cropRect = cropRects[handler.frameCroppingMode]
                // The frame size given to handlers is that of previewBitmap. Rotation is 0 and the
                // camera module is always BACK.
                frameHandled = handler.processFrame(
                    FrameHandler.Frame(
                        handlerImage,
                        previewBitmap?.width!!,
                        previewBitmap?.height!!,
                        0,
                        cropRect,
                        visibleRect,
                        0,
                        0,
                        CameraModule.BACK,
                        false
                    )
                )
            }
        }
        // Every image is closed once the handlers return, so a handler may use its image only
        // during processFrame.
        frames.values.forEach { it.close() }
        frames.clear()
    }

    /**
     * The scope argument is not used. Throwing CancellationException inside a coroutine ends it as
     * a cancellation rather than as a failure.
     */
    internal fun ensureNoError(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        if (hasError) {
            throw CancellationException("Cancelled due to error shown.")
        }
    }

    internal fun loadTakenPictureImage(): ImageRef? {
        // Returns null when the configuration has no captured image path, or when
        // isFrameFileInvalid finds the file missing or empty. That check has also already put the
        // view into its error state.
        val capturedImagePath = configuration.resourceProvider.capturedImagePath ?: return null
        val imageFile = File(checkFileSchema(capturedImagePath))
        if (isFrameFileInvalid(imageFile)) {
            return null
        }
        return ImageRef.fromPath(imageFile.absolutePath)
    }

    /**
     * The frame is reloaded only if enabled and the file length has changed
     */
    internal fun shouldReloadFrame(path: String): Boolean {
        // When forcing is off, the same path is never reloaded. When it is on, a file that changed
        // from 10240 to 20480 bytes triggers a reload, but a change that keeps the same length
        // does not.
        if (!configuration.forceImageUploadOnSamePath) {
            return false
        }
        return frameFileLength != File(path).length()
    }

    /**
     * Keeps the ratios computed in deliverFrame within the range 0 to 1.
     */
    private fun clampToUnit(value: Float): Float {
        if (value < 0f) {
            return 0f
        }
        if (value > 1f) {
            return 1f
        }
        return value
    }

    /**
     * Reads the frame image file, retrying while it is missing or empty, and shows it
     */
    suspend fun readFrameFile(path: String) {
        if (hasError) return

        var imageFile = File(path)

        // Waits retryDelayMs before each re-check while the file is missing or empty. With a limit
        // of 3 and a delay of 500 ms, the first call waits at most about 1.5 s, and later calls
        // get no retries once the limit has been used up.
        while (readAttempts < maxReadAttempts &&
            (!imageFile.exists() ||
                    imageFile.length() == 0L)
        ) {
            delay(retryDelayMs)
            readAttempts++
            logger.w(
                TAG,
                "Attempt ${readAttempts} to re-read frame image file: ${imageFile.absolutePath}"
            )
            imageFile = File(path)
        }

        // The same condition is checked once more after the loop. A file that is still missing or
        // empty puts the view into its error state.
        if (!imageFile.exists() ||
            imageFile.length() == 0L
        ) {
            failWithError("Frame image file (${imageFile.absolutePath}) not found or is of zero length.")
            return
        }

        // Stored before decoding, so shouldReloadFrame compares against this read even when
        // decoding fails afterward.
        frameFileLength = imageFile.length()
        // The file is read with encryption disabled. The reference is closed once the bitmap has
        // been taken from it.
        val frameImageRef =
            ImageRef.fromPath(imageFile.absolutePath, PathImageLoadOptions(
                encryptionMode = EncryptionMode.DISABLED
            ))
        previewBitmap = frameImageRef?.toBitmap()?.getOrNull()
        frameImageRef?.close()

        previewBitmap?.let {
            previewBitmap = downscaleBitmap(it)
        }

        val bitmap = previewBitmap
        if (bitmap == null) {
            failWithError("Failed to decode bitmap from file: ${imageFile.absolutePath}")
            return
        } else {
            // FILL_IN matches the longer view side and FIT_IN matches the shorter one, keeping the
            // bitmap's aspect ratio with integer division. For example, a 1920x1080 view with a
            // 1920x1440 bitmap gives a FILL_IN preview of 1920x1440 and a FIT_IN preview of
            // 1440x1080.
            if (previewMode == FinderFillMode.FILL_IN) {
                if (viewHeight <= viewWidth) {
                    previewWidth = viewWidth
                    previewHeight = (viewWidth * bitmap.height) / bitmap.width
                } else {
                    previewHeight = viewHeight
                    previewWidth = (viewHeight * bitmap.width) / bitmap.height
                }
            } else {
                if (viewHeight <= viewWidth) {
                    previewHeight = viewHeight
                    previewWidth = (viewHeight * bitmap.width) / bitmap.height
                } else {
                    previewWidth = viewWidth
                    previewHeight = (viewWidth * bitmap.height) / bitmap.width
                }
            }
        }

        if (configuration.showDebugImage) {
            // Posted to the UI thread, because this suspend function may be running off the main
            // thread.
            post { showFrameBitmap(bitmap) }
        }
        // presentFrame is switched to the main dispatcher, after the preview size has been set.
        withContext(Dispatchers.Main) {
            presentFrame(this@GalleroMockCameraView)
        }
    }

    /**
     * The image view is resized to the computed preview size before the bitmap is set, so FIT_XY
     * scales the bitmap to that size.
     */
    internal fun showFrameBitmap(bitmap: Bitmap?) {
        with(viewBinding.imageView) {
            val params = layoutParams.also {
                it.width = previewWidth
                it.height = previewHeight
            }
            layoutParams = params
        }
        viewBinding.imageView.setImageBitmap(bitmap)
    }

    /**
     * An invalid file will lead to error immediately, no re-read
     */
    internal fun isFrameFileInvalid(imageFile: File): Boolean {
        // No retry happens here, unlike readFrameFile. A true result means failWithError has
        // already run.
        if (!imageFile.exists() ||
            imageFile.length() == 0L
        ) {
            failWithError(" image file (${imageFile.absolutePath}) not found or is of zero length.")
            return true
        } else {
            return false
        }
    }

    /**
     * The error is logged and the message is passed to initialFrameLoader in the lifecycle scope.
     * hasError is set after the launch call, and from then on readFrameFile, calculatePreviewSize,
     * prepareImageView and onResume stop early, while ensureNoError throws.
     */
    internal fun failWithError(msg: String) {
        logger.e(TAG, msg)
        viewLifecycleScope?.launch {
            initialFrameLoader(this@GalleroMockCameraView, msg)
        }
        hasError = true
    }

    companion object {
        private const val TAG = "GalleroMockCameraView"
    }

}
