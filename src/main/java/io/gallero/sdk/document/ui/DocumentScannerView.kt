/*
 * Stacks a camera view, a polygon view and a hidden finder overlay, and wires them to a document
 * scanner. initCamera hooks the camera-open and picture callbacks. initScanningBehavior attaches
 * the shared frame handler and feeds each detection to the polygon view, to the caller's
 * resultHandler and, through post, to the auto-snap countdown. The countdown uses
 * DocumentAutoSnappingController's formula without the extra delay, drives the polygon's progress
 * and optionally the finder's, and takes a picture once the document has stayed OK long enough.
 * The nested controller classes are the settings surface, each forwarding to a child view or to
 * the scanner's configuration.
 */
package io.gallero.sdk.document.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.FinderFillMode
import camera.preview.PictureCallback
import io.gallero.common.Result
import io.gallero.sdk.barcode.R
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.CameraViewController
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

/**
 * The classic document scanner view: a camera (id gallero_camera_view) with the detected document's
 * polygon over it, an optional finder, and auto-snapping once the document has been found in place.
 */
class DocumentScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val cameraView = GalleroCameraContainerView(context).apply { id = R.id.gallero_camera_view }
    private val polygonView = PolygonView(context)
    /**
     * Starts hidden; FinderViewController.setFinderEnabled(true) shows it.
     */
    private val finderOverlayView = FinderOverlayView(context, null).apply { visibility = GONE }

    /**
     * Null until initScanningBehavior; scanner parameter setters do nothing before then.
     */
    private var documentScanner: DocumentScanner? = null
    private var frameHandler: DocumentScannerFrameHandler? = null
    private var callback: IDocumentScannerViewCallback? = null

    private var autoSnappingEnabled = false
    private var finderAutoSnapProgressEnabled = false
    private var autoSnappingSensitivity = DEFAULT_SENSITIVITY
    /**
     * Zero means no countdown is running; otherwise it holds the uptime of the countdown's first
     * OK frame.
     */
    private var okSince = 0L
    /**
     * True from the auto-snap takePicture until onPictureTaken, so detections in between neither
     * start a countdown nor snap again.
     */
    private var snapping = false

    val viewController = ViewController()
    val polygonConfiguration = PolygonConfiguration()
    val cameraConfiguration = CameraConfiguration()
    val finderViewController = FinderViewController()

    init {
        // Later children draw on top, so the finder overlay covers the polygon, which covers the
        // camera.
        addView(cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(polygonView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(finderOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Opens the camera view; the lifecycle owner comes from [ViewController.setLifecycleOwner] or the view tree. */
    @Suppress("UNUSED_PARAMETER")
    fun initCamera(cameraUiSettings: CameraUiSettings = CameraUiSettings(useCameraX = true)) {
        // callback is read when the event fires, so the callback set later by initScanningBehavior
        // is the one that is told.
        cameraView.setCameraOpenCallback { callback?.onCameraOpen() }
        cameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // Cleared before encoding, so auto-snapping resumes even when encoding fails.
                snapping = false
                // A failed encode returns without telling the callback, so that picture is
                // dropped.
                val jpeg = image.encodeImage().getOrNull() ?: return
                callback?.onPictureTaken(jpeg, captureInfo)
            }
        })
    }

    /**
     * Runs [documentScanner] on the preview frames: the polygon view follows each detection, auto-snapping
     * takes the picture when enabled, and [resultHandler] receives the detection (or the scanner's failure).
     */
    fun initScanningBehavior(
        documentScanner: DocumentScanner,
        resultHandler: (ExtractionResult<DocumentScannerFrameHandler.DetectedFrame>) -> Boolean,
        callback: IDocumentScannerViewCallback
    ) {
        this.documentScanner = documentScanner
        this.callback = callback
        // attach returns any instance already on the camera view, so the handlers below are added
        // to that shared instance.
        val handler = DocumentScannerFrameHandler.attach(cameraView, documentScanner)
        // The polygon view registers its own handler and draws from the same detections,
        // independently of this view.
        handler.addResultHandler(polygonView.documentScannerResultHandler)
        handler.addResultHandler { result, _ ->
            when (result) {
                is Result.Success -> {
                    val detection = result.data
                    // The countdown touches child views and the camera, so it runs through the
                    // view's message queue; the status is captured now, when the frame is handled.
                    post { onDetectionStatus(detection.status) }
                    // resultHandler's return value becomes this handler's, so the caller decides
                    // whether the frame counts as processed; on failure the Result.Failure itself
                    // is passed on as the Throwable.
                    resultHandler(
                        ExtractionResult.Success(
                            DocumentScannerFrameHandler.DetectedFrame(detection.status, detection.pointsNormalized)
                        )
                    )
                }
                is Result.Failure -> resultHandler(ExtractionResult.Failure(result))
            }
        }
        // Kept so that setFrameProcessingEnabled can switch analysis on and off later.
        frameHandler = handler
    }

    private fun onDetectionStatus(status: DocumentDetectionStatus) {
        // While auto-snapping is off or a snap is pending, the countdown neither advances nor
        // cancels.
        if (!autoSnappingEnabled || snapping) return
        if (status != DocumentDetectionStatus.OK) {
            // A cancel is reported only if a countdown was running, while the finder's progress is
            // stopped on every non-OK frame.
            if (okSince != 0L) polygonView.onAutoSnappingCanceled()
            finderOverlayView.stopAutoSnappingProgress()
            okSince = 0L
            return
        }
        // For example, the default sensitivity of 0.66 gives (1 − 0.66) × 3000 = 1020 ms, and a
        // sensitivity of 1 gives 0, so the first OK frame snaps. The sensitivity is read on every
        // frame, so a change takes effect even in a running countdown.
        val delay = ((1f - autoSnappingSensitivity.coerceIn(0f, 1f)) * DocumentAutoSnappingController.MAX_AUTO_SNAP_DELAY_MS).toLong()
        val now = SystemClock.uptimeMillis()
        if (okSince == 0L) {
            okSince = now
            polygonView.onAutoSnappingIn(delay)
            // The polygon view is always told; the finder shows progress only when
            // FinderViewController enabled it.
            if (finderAutoSnapProgressEnabled) finderOverlayView.startAutoSnappingProgress(delay)
        }
        if (now - okSince >= delay) {
            // Set before takePicture, so detections posted in the meantime return at the guard
            // above.
            snapping = true
            okSince = 0L
            polygonView.onAutoSnappingFinished()
            finderOverlayView.stopAutoSnappingProgress()
            cameraView.takePicture(false, true)
        }
    }

    private fun updateScannerParameters(block: (io.gallero.sdk.documentscanner.DocumentScannerConfiguration) -> Unit) {
        // Without a scanner the change is dropped, not kept for later.
        val scanner = documentScanner ?: return
        // Edits a copy of the current configuration and sets it back, so all other parameters keep
        // their values.
        scanner.setConfiguration(scanner.copyCurrentConfiguration().apply(block))
    }

    inner class ViewController : CameraViewController(cameraView) {
        fun setFrameProcessingEnabled(enabled: Boolean) {
            // Before initScanningBehavior there is no frame handler, and this does nothing.
            frameHandler?.isEnabled = enabled
        }

        fun setAutoSnappingEnabled(enabled: Boolean) {
            autoSnappingEnabled = enabled
            // Resetting okSince drops any running countdown, so timing starts again from the next
            // OK frame.
            okSince = 0L
        }

        fun setAutoSnappingSensitivity(sensitivity: Float) {
            // Takes effect on the next OK frame, because onDetectionStatus reads this value each
            // time.
            autoSnappingSensitivity = sensitivity
        }

        /**
         * Both scanner setters go through updateScannerParameters and are ignored before
         * initScanningBehavior.
         */
        fun setIgnoreOrientationMismatch(ignore: Boolean) =
            updateScannerParameters { it.parameters.ignoreOrientationMismatch = ignore }

        fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) =
            updateScannerParameters { it.parameters.aspectRatios = aspectRatios }
    }

    inner class PolygonConfiguration {
        /**
         * Keeps only the last value assigned here, 0 until set, and pushes each new value to the
         * polygon view.
         */
        var polygonAutoSnappingProgressStrokeColor: Int = 0
            set(value) {
                field = value
                polygonView.setAutoSnappingProgressStrokeColor(value)
            }
        var polygonAutoSnappingProgressStrokeWidth: Float = 0f
            set(value) {
                field = value
                // Truncated to an Int, so 2.7 becomes 2; setPolygonStrokeWidth does the same.
                polygonView.setAutoSnappingProgressStrokeWidth(value.toInt())
            }

        fun setPolygonViewVisible(visible: Boolean) {
            polygonView.visibility = if (visible) VISIBLE else GONE
        }

        fun setPolygonStrokeColor(color: Int) = polygonView.setStrokeColor(color)
        fun setPolygonStrokeColorOK(color: Int) = polygonView.setStrokeColorOK(color)
        fun setPolygonFillColor(color: Int) = polygonView.setFillColor(color)
        fun setPolygonFillColorOK(color: Int) = polygonView.setFillColorOK(color)
        fun setPolygonStrokeWidth(width: Float) = polygonView.setStrokeWidth(width.toInt())
        fun setPolygonCornerRadius(radius: Int) = polygonView.setCornerRadius(radius)
        fun setPolygonDrawShadows(drawShadows: Boolean) = polygonView.setDrawShadows(drawShadows)
        fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
            polygonView.autoSnapProgressEnabled = enabled
        }
    }

    inner class CameraConfiguration {
        fun setShutterSound(enabled: Boolean) = cameraView.setShutterSound(enabled)
        fun setCameraModule(cameraModule: CameraModule) = cameraView.setCameraModule(cameraModule)
        fun setForceMaxSnappingSize(enabled: Boolean) = cameraView.setForceMaxSnappingSize(enabled)
        fun setForceMaxSnappingQuality(enabled: Boolean) = cameraView.setForceMaxSnappingQuality(enabled)
        fun setDelayAfterFocusCompleteMs(delayMs: Long) {
            cameraView.delayAfterFocusCompleteMs = delayMs
        }
        fun setAutoFocusOnTouch(enabled: Boolean) = cameraView.setAutoFocusOnTouch(enabled)
        /**
         * Maps the mode by enum name, so every CameraPreviewMode name must also exist in
         * FinderFillMode, or valueOf throws IllegalArgumentException.
         */
        fun setCameraPreviewMode(mode: CameraPreviewMode) = cameraView.setPreviewMode(FinderFillMode.valueOf(mode.name))
        /**
         * Each of the two modes calls its own lock on the camera view with true.
         */
        fun setCameraOrientationMode(mode: OrientationMode) = when (mode) {
            OrientationMode.PORTRAIT -> cameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> cameraView.lockToLandscape(true)
        }
    }

    inner class FinderViewController : IFinderViewController {
        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            // A null argument keeps that side's current inset; for example, setSafeAreaInset(null,
            // 24, null, null) changes only the top inset.
            val current = finderOverlayView.finderMath.safeAreaInsets
            finderOverlayView.setSafeAreaInset(
                left ?: current.left, top ?: current.top, right ?: current.right, bottom ?: current.bottom
            )
        }

        fun addFinderPlaceholder(view: View) = finderOverlayView.setFinderPlaceholder(view)

        fun setFinderEnabled(enabled: Boolean) {
            finderOverlayView.visibility = if (enabled) VISIBLE else GONE
        }

        /**
         * Keeps only the last value assigned here, 0 until set, and pushes each new value to the
         * overlay.
         */
        var overlayColor: Int = 0
            set(value) {
                field = value
                finderOverlayView.setOverlayColor(value)
            }

        fun setStrokeColor(color: Int) = finderOverlayView.setStrokeColor(color)

        /** The finder's outline shows the auto-snap delay's progress (meant for when the polygon doesn't). */
        fun setAutoSnapProgressEnabled(enabled: Boolean) {
            // Only stored. onDetectionStatus reads it when a countdown starts, so enabling it
            // during a countdown shows progress from the next countdown.
            finderAutoSnapProgressEnabled = enabled
        }
        fun setAutoSnappingProgressStrokeColor(color: Int) = finderOverlayView.setAutoSnappingProgressStrokeColor(color)
        fun setAutoSnappingProgressStrokeWidth(width: Int) = finderOverlayView.setAutoSnappingProgressStrokeWidth(width)
        fun setStrokeWidth(width: Int) = finderOverlayView.setStrokeWidth(width)
        /**
         * Changes only the finder's shape; the scanner's accepted aspect ratios are set through
         * ViewController.setRequiredAspectRatios.
         */
        fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) =
            finderOverlayView.setRequiredAspectRatios(aspectRatios)
    }

    companion object {
        /**
         * With the 3000 ms maximum this gives an auto-snap wait of 1020 ms.
         */
        private const val DEFAULT_SENSITIVITY = 0.66f
    }
}
