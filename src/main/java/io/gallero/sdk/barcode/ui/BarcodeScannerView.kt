/*
 * Stacks the camera, the finder and the polygon overlay in one FrameLayout and splits its settings
 * among four inner controllers that write this view's fields or forward calls to the children.
 * Frames go from the camera to a BarcodeScannerFrameHandler and then to two result handlers. The
 * overlay's handler sees every scanned result. The handler added by initScanningBehavior throttles
 * by barcodeScanningInterval, applies the filter, may start an auto-snap picture and hands on to
 * the caller's handler. Call initCamera as well: only its callbacks clear isTakingPicture, so
 * without them auto-snapping stops after its first picture.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.view.Gravity
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.CameraStateListener
import camera.preview.FinderFillMode
import camera.preview.PictureCallback
import io.gallero.common.Result
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.R
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.CameraViewController
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

/**
 * The classic barcode scanner view: a camera (id gallero_camera_view) whose frames go to a
 * [BarcodeScannerFrameHandler], an optional finder, and a selection overlay ([BarcodePolygonsView])
 * drawing the barcodes found, whose taps reach the callback.
 */
class BarcodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val cameraView = GalleroCameraContainerView(context).apply { id = R.id.gallero_camera_view }
    /**
     * Starts GONE, and stays hidden until FinderViewController.setFinderEnabled(true) is called.
     */
    private val finderOverlayView = FinderOverlayView(context, null).apply { visibility = GONE }
    /**
     * Starts GONE and is shown only by SelectionOverlayController.setEnabled(true).
     */
    private val polygonsView = BarcodePolygonsView(context).apply { visibility = GONE }

    /**
     * Null until initScanningBehavior runs, so setFrameProcessingEnabled does nothing before then.
     */
    private var frameHandler: BarcodeScannerFrameHandler? = null
    private var callback: IBarcodeScannerViewCallback? = null
    private var barcodeFilter: IBarcodeFilter? = null
    private var autoSnappingEnabled = false
    @Volatile
    private var isTakingPicture = false
    /**
     * In SystemClock.uptimeMillis, which does not go backwards, so the throttle below never sees a
     * negative gap.
     */
    private var lastResultAt = 0L
    private var scanningInterval = DEFAULT_SCANNING_INTERVAL_MS

    val viewController = ViewController()
    val finderViewController = FinderViewController()
    val selectionOverlayController = SelectionOverlayController()
    val cameraConfiguration = CameraConfiguration()

    init {
        // Children are drawn in the order they are added, so the finder and the polygons, added
        // after the camera, appear on top of it.
        addView(cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(finderOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(polygonsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Taps are dropped while no callback has been set by initScanningBehavior.
        polygonsView.polygonValueClickListener = object : BarcodePolygonsView.PolygonValueClickListener {
            override fun onClick(barcodeItem: BarcodeItem) {
                callback?.onSelectionOverlayBarcodeClicked(barcodeItem)
            }
        }
    }

    fun usesCameraX(): Boolean = true

    /** Opens the camera view; the lifecycle owner comes from [ViewController.setLifecycleOwner] or the view tree. */
    @Suppress("UNUSED_PARAMETER")
    fun initCamera(cameraUiSettings: CameraUiSettings = CameraUiSettings(useCameraX = true)) {
        // The callbacks read callback when they fire, so initCamera and initScanningBehavior may
        // run in either order.
        cameraView.setCameraOpenCallback { callback?.onCameraOpen() }
        cameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // Cleared before the callback runs, so auto-snapping may take another picture
                // while the callback is still handling this one.
                isTakingPicture = false
                callback?.onPictureTaken(image, captureInfo)
            }
        })
        // A picture that could not be taken, or a camera started again, lets auto-snapping take the next one.
        cameraView.addTakePictureCallback { isTakingPicture = false }
        cameraView.addCameraStateCallback(object : CameraStateListener {
            override fun onResume() { isTakingPicture = false }
            override fun onPause() {}
        })
    }

    /**
     * Runs [barcodeScanner] on the preview frames, at most once per scanning interval: the selection
     * overlay draws what was found and [resultHandler] receives each result (the filter applied).
     */
    fun initScanningBehavior(
        barcodeScanner: BarcodeScanner,
        resultHandler: BarcodeScannerFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback
    ) {
        this.callback = callback
        // Calling this again reuses the attached frame handler. The overlay's handler stays
        // registered once, but each call adds another lambda, so earlier result handlers keep
        // receiving results.
        val handler = BarcodeScannerFrameHandler.attach(cameraView, barcodeScanner)
        // The handler set keeps insertion order, so the overlay runs first and receives every
        // scanned result, unfiltered and without this view's throttle.
        handler.addResultHandler(polygonsView.barcodesResultHandler)
        handler.addResultHandler { result, frame ->
            val now = SystemClock.uptimeMillis()
            // A second throttle on top of the frame handler's own scanningInterval, which this
            // view never sets. For example, with an interval of 1000, results at 5000 and 6000
            // pass and a result at 5600 returns false.
            if (now - lastResultAt < viewController.barcodeScanningInterval) return@addResultHandler false
            // Updated only for results that are handed on, so dropped results do not extend the
            // wait.
            lastResultAt = now
            val filter = barcodeFilter
            // Failures pass unchanged. The new result recomputes success from the kept list, so
            // three barcodes with none accepted give success false.
            val filtered = if (filter != null && result is Result.Success) {
                Result.Success(BarcodeScannerResult(result.data.barcodes.filter { filter.acceptsBarcode(it) }))
            } else result
            // Auto-snapping takes a picture of the frame once barcodes are found in it.
            if (autoSnappingEnabled && !isTakingPicture && filtered is Result.Success && filtered.data.barcodes.isNotEmpty()) {
                // Set before posting, so frames that arrive before the picture starts do not post
                // another one.
                isTakingPicture = true
                // post runs takePicture on the UI thread instead of on the thread that delivered
                // the frame.
                post { cameraView.takePicture(false) }
            }
            // Without a caller's handler the frame counts as not taken by this handler.
            resultHandler?.handle(filtered, frame) ?: false
        }
        frameHandler = handler
    }

    inner class ViewController : CameraViewController(cameraView) {
        /** The least time between two results handed on, in milliseconds. */
        val barcodeScanningInterval: Long get() = scanningInterval

        /**
         * There is no range check; any value of 0 or less passes every result, because uptime gaps
         * are never negative.
         */
        fun setBarcodeScanningInterval(interval: Long) {
            scanningInterval = interval
        }

        fun setFrameProcessingEnabled(enabled: Boolean) {
            frameHandler?.isEnabled = enabled
        }

        /**
         * The lambda reads barcodeFilter for each result, so a change applies from the next result
         * on, and null turns filtering off.
         */
        fun setBarcodeFilter(filter: IBarcodeFilter?) {
            barcodeFilter = filter
        }

        /**
         * Also read per result; enabling it has no effect until barcodes are found in a later
         * frame.
         */
        fun setAutoSnappingEnabled(enabled: Boolean) {
            autoSnappingEnabled = enabled
        }
    }

    inner class FinderViewController : IFinderViewController {
        /**
         * A null side keeps the overlay's current safe-area inset, as in setFinderInset.
         */
        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            val current = finderOverlayView.finderMath.safeAreaInsets
            finderOverlayView.setSafeAreaInset(
                left ?: current.left, top ?: current.top, right ?: current.right, bottom ?: current.bottom
            )
        }

        /**
         * The getter returns the last value set here, starting at 0; that initial 0 is never sent
         * to the overlay.
         */
        var strokeColor: Int = 0
            set(value) {
                field = value
                finderOverlayView.setStrokeColor(value)
            }
        var overlayColor: Int = 0
            set(value) {
                field = value
                finderOverlayView.setOverlayColor(value)
            }

        fun setFinderEnabled(enabled: Boolean) {
            // GONE means a hidden finder also takes no layout space.
            finderOverlayView.visibility = if (enabled) VISIBLE else GONE
        }

        fun setStrokeWidth(width: Int) = finderOverlayView.setStrokeWidth(width)

        fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) =
            finderOverlayView.setRequiredAspectRatios(aspectRatios)

        /** Sets the given insets (px); a null side keeps its current inset. */
        fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
            val current = finderOverlayView.finderMath.finderInsets
            finderOverlayView.setFinderInset(
                left ?: current.left, top ?: current.top, right ?: current.right, bottom ?: current.bottom
            )
        }

        fun addFinderPlaceholder(view: View) = finderOverlayView.setFinderPlaceholder(view)

        /** Shows [view] over the camera, along the bottom edge of the scanner view. */
        fun addBottomPlaceholder(view: View) =
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    inner class SelectionOverlayController {
        /**
         * Judged only by visibility; setEnabled switches visibility and processingEnabled
         * together, so this reflects both.
         */
        fun isEnabled(): Boolean = polygonsView.visibility == VISIBLE

        fun setEnabled(enabled: Boolean) {
            polygonsView.visibility = if (enabled) VISIBLE else GONE
            polygonsView.processingEnabled = enabled
        }

        fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsView.BarcodeAppearanceDelegate) {
            polygonsView.barcodeAppearanceDelegate = delegate
        }

        fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?) {
            polygonsView.barcodeHighlightDelegate = delegate
        }

        fun setBarcodeStringDelegate(delegate: BarcodePolygonsView.BarcodeStringDelegate) {
            polygonsView.stringValueDelegate = delegate
        }
    }

    inner class CameraConfiguration {
        /**
         * Every setter stores the value and then pushes it to the camera; the initial values are
         * only stored until they are first assigned.
         */
        var cameraModule: CameraModule = CameraModule.BACK
            set(value) { field = value; cameraView.setCameraModule(value) }
        var physicalZoomRatio: Float = 1f
            set(value) { field = value; cameraView.setPhysicalZoom(value) }
        /**
         * Assigning null is stored but not sent, so the camera keeps the range it had.
         */
        var physicalZoomRange: ZoomRange? = null
            set(value) { field = value; value?.let { cameraView.setPhysicalZoomRange(it) } }
        var cameraOrientationMode: OrientationMode? = null
            set(value) {
                field = value
                when (value) {
                    OrientationMode.PORTRAIT -> cameraView.lockToPortrait(true)
                    OrientationMode.LANDSCAPE -> cameraView.lockToLandscape(true)
                    null -> cameraView.unlockOrientation()
                }
            }
        /**
         * This property has no backing field: it reads and writes the camera's value directly.
         */
        var delayAfterFocusCompleteMs: Long
            get() = cameraView.delayAfterFocusCompleteMs
            set(value) { cameraView.delayAfterFocusCompleteMs = value }
        fun setShutterSound(enabled: Boolean) = cameraView.setShutterSound(enabled)
        fun setAutoFocusOnTouch(enabled: Boolean) = cameraView.setAutoFocusOnTouch(enabled)
        fun lockMinFocusDistance(lock: Boolean) = cameraView.lockMinFocusDistance(lock)
        /**
         * Maps the mode to FinderFillMode by constant name; valueOf throws
         * IllegalArgumentException if FinderFillMode has no constant of that name.
         */
        fun setCameraPreviewMode(mode: CameraPreviewMode) = cameraView.setPreviewMode(FinderFillMode.valueOf(mode.name))
    }

    companion object {
        /**
         * Zero means every result is handed on until setBarcodeScanningInterval is called.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 0L
    }
}
