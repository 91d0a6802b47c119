/*
 * Hosts a document-scanner camera preview together with its toolbars, shutter, hint label and
 * camera-permission placeholder, and turns view-model state flows into UI changes and
 * camera-controller calls. attachPermissionViewModel and attachViewModel must run once the view
 * has a view-tree lifecycle owner, because every subscription is launched in that owner's
 * lifecycleScope. The click listeners set in init dereference the lateinit view models, so a click
 * before attachment throws. Each frame's detection status goes to viewModel.updateScanningStatus
 * and comes back through detectionStatus, and showUserGuidance turns it into a hint text. Captured
 * images go to viewModel.pageSnapped, while pictureProcessing switches the view into a busy mode
 * that locks the controls.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentDetectionStatus.*
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docscanner.R
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.common.ExtractionResult

/**
 * The custom UI view for document scanning.
 *
 * It implements the `ICameraView` interface.
 */
class DocumentScannerCameraView constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ICameraView {

    /**
     * HINT_DELAY_MS is how long a hint stays visible before hideHintRunnable clears it.
     * TAKE_PICTURE_BTN_DELAY_MILLIS is the wait after the camera opens before the shutter gets its
     * click listener.
     */
    companion object {
        private const val HINT_DELAY_MS = 5_000L
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    /**
     * Inflated in init and attached to this layout; permissionBinding points at the placeholder
     * nested inside it.
     */
    var binding: GalleroSdkCameraViewBinding
    var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Set only by the attach methods; button listeners and flow handlers read these, so they must
     * be assigned first.
     */
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: ICameraView.ViewModel

    /**
     * Optional format strings taking one Int (the page count), used by updateSaveBtn; when empty,
     * a plural resource is used for the text and the content description is cleared.
     */
    var pageText = ""
    var pageTextContentDescription = ""
    /**
     * Optional hint overrides; each empty string makes showUserGuidance fall back to the matching
     * theme attribute resource.
     */
    var hintTooDark = ""
    var hintTooNoisy = ""
    var hintNothingDetected = ""
    var hintBadAspectRatio = ""
    var hintBadAngles = ""
    var hintTooSmall = ""
    var hintOffCenter = ""
    var hintDontMove = ""

    /**
     * Schedules hideHintRunnable; showUserGuidance drops all its pending callbacks before showing
     * a new hint, so each hint gets a fresh timeout.
     */
    private val hintHandler = Handler()
    /**
     * Status whose hint is currently shown, or null when no hint is up; it stops the same status
     * from re-showing and re-announcing on every frame.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null
    /**
     * Resets previousDetectionStatus as well as hiding the label, so a status that persists past
     * the timeout shows its hint again on its next report.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }

    init {
        binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        with(binding) {
            // The top toolbar is registered as the finder's top safe area, so the finder layout
            // keeps clear of it.
            documentScannerView.finderViewController.setViewAsTopSafeArea(cameraTopToolbar)
            cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
            saveBtn.setOnClickListener { viewModel.onSavePagesClicked() }
            autoSnapBtn.setOnClickListener { viewModel.onAutoSnappingClicked() }
            multiPageBtn.setOnClickListener { viewModel.onMultiPageClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        }

        with(permissionBinding) {
            enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        }

        // Devices without a camera flash never see the flash button.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else GONE
    }

    /**
     * Attach the [IPermissionViewModel] for the permission screen. This allows to react to the
     * camera permission events.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        // Assigned before subscribing so the enable-camera listener and the flow handler have a
        // view model to use.
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * Attach the camera view view model.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        // With no scanner, no frame handler or camera callbacks are installed, so detection
        // statuses and onCameraOpen never arrive.
        viewModel.scanner?.let { setDocumentScanner(it) }
        subscribeViews(viewModel)
    }

    /**
     * Initialize the camera view with UI settings.
     *
     * @param cameraUiSettings the UI settings for the camera view.
     */
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // Forwards the settings to the scanner view's camera setup.
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API level VANILLA_ICE_CREAM and above: the toolbars are padded by the system-bar
        // insets, and returning CONSUMED keeps child views from applying the same insets again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, insets.top, 0, 0)
                binding.cameraBottomToolbar.setPadding(0, 0, 0, insets.bottom)
                return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed and the insets listener removed before the superclass detaches the
        // view.
        binding.documentScannerView.viewController.closeCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(cameraOrientationMode)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    /**
     * The hint text must already be set; it is announced for accessibility, and hiding is
     * scheduled HINT_DELAY_MS later.
     */
    private fun displayHint() {
        binding.hint.visibility = VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    /**
     * Does not reset previousDetectionStatus; callers that need a later repeat to show again clear
     * it themselves.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.isVisible = false
    }

    /**
     * Disabling the shutter first keeps a second tap or snap event from starting another capture
     * while this one runs.
     */
    private fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * True when neither forced guidance nor auto-snapping is on; in that pure manual mode no hint
     * is ever shown.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean): Boolean {
        return !forceUserGuidance && !autoSnapping
    }

    /**
     * True in manual mode with forced guidance when the document is acceptable: OK, or
     * OK_BUT_BAD_ASPECT_RATIO while ignoreOrientationMistmatch is set. For example, manual, forced
     * and OK gives true, so the hint is hidden.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DocumentDetectionStatus?
    ): Boolean {
        val ok = detectionStatus == OK
        val okAndBadAspectRatio = detectionStatus == OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreOrientationMistmatch.value
        return !autoSnapping && forceUserGuidance && (ok || okAndBadAspectRatio)
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image = image, captureInfo = captureInfo)
    }

    /**
     * Register the [DocumentScanner] instance to the view.
     *
     * @param documentScanner the [DocumentScanner] instance
     */
    private fun setDocumentScanner(documentScanner: DocumentScanner) {
        // The frame handler always returns false. A success passes its detection status to the
        // view model, and a failure reports an invalid license.
        binding.documentScannerView.initScanningBehavior(
            documentScanner,
            { result ->
                when (result) {
                    is ExtractionResult.Success -> with(result.value) {
                        viewModel.updateScanningStatus(detectionStatus)
                    }

                    is ExtractionResult.Failure -> viewModel.onLicenseInvalid()
                }
                false
            },
            object : IDocumentScannerViewCallback {
                // Applies the shutter-sound and flash settings, notifies the view model, and only
                // after TAKE_PICTURE_BTN_DELAY_MILLIS gives the shutter a click listener. Until
                // then snapEvent is ignored, because it checks hasOnClickListeners.
                override fun onCameraOpen(): Unit = with(binding) {
                    documentScannerView.cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    documentScannerView.postDelayed(
                        {
                            this.shutterBtn.setOnClickListener { makeSnap() }
                        },
                        TAKE_PICTURE_BTN_DELAY_MILLIS
                    )
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }
            }
        )
    }

    /**
     * Example: autoSnapping true, forceUserGuidance false, status OK. statusOk is false because it
     * needs manual mode, and noManualGuidance is false, so the "don't move" hint shows. Each
     * further OK returns early until the hint times out and previousDetectionStatus is cleared.
     */
    private fun showUserGuidance(
        detectionStatus: DocumentDetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
    ) {
        val statusOk = manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus)
        val noManualGuidance = manualSnapNoGuidance(forceUserGuidance, autoSnapping)

        if (statusOk || noManualGuidance) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Don't refresh the message if nothing new was detected. The message will hide after a few seconds.
        if (previousDetectionStatus == detectionStatus) {
            return
        }

        // Cancels the pending hide from the previous hint so the new one gets the full
        // HINT_DELAY_MS.
        hintHandler.removeCallbacksAndMessages(null)

        when (detectionStatus) {
            OK -> {
                if (hintDontMove.isEmpty()) {
                    // Looks up the theme attribute; getResourceId returns 0 when it is unset, and
                    // the typed array is recycled in finally even if the lookup throws.
                    val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint))
                    binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
                } else {
                    binding.hint.setText(hintDontMove)
                }
            }

            OK_BUT_TOO_SMALL -> if (hintTooSmall.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.too_small_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintTooSmall)
            }

            OK_BUT_OFF_CENTER -> if (hintOffCenter.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.off_center_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintOffCenter)
            }

            OK_BUT_BAD_ANGLES -> if (hintBadAngles.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.bad_angles_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintBadAngles)
            }

            // When orientation mismatch is ignored, a bad aspect ratio counts as OK and gets the
            // same "don't move" hint.
            OK_BUT_BAD_ASPECT_RATIO -> {
                if (viewModel.ignoreOrientationMistmatch.value) {
                    if (hintDontMove.isEmpty()) {
                        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint))
                        binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
                    } else {
                        binding.hint.setText(hintDontMove)
                    }
                } else {
                    if (hintBadAspectRatio.isEmpty()) {
                        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.bad_aspect_ratio_hint))
                        binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
                    } else {
                        binding.hint.setText(hintBadAspectRatio)
                    }
                }
            }

            ERROR_NOTHING_DETECTED -> if (hintNothingDetected.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.nothing_detected_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintNothingDetected)
            }

            ERROR_TOO_NOISY -> if (hintTooNoisy.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.too_noisy_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintTooNoisy)
            }

            // The dark-image hint; like every other case, a non-empty override wins over the theme
            // resource.
            ERROR_TOO_DARK -> if (hintTooDark.isEmpty()) {
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.too_dark_hint))
                binding.hint.setText(try { attributes.getResourceId(0, 0) } finally { attributes.recycle() })
            } else {
                binding.hint.setText(hintTooDark)
            }

            else -> {
                // Covers null and any status without a hint: it hides the label and forgets the
                // previous status, so no hide is scheduled.
                hideHint()
                previousDetectionStatus = null
                return
            }
        }

        // Display hint for 5 seconds
        previousDetectionStatus = detectionStatus
        displayHint()
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found yet, nothing is subscribed and permission changes never
        // reach the placeholder.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(this)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel): Unit = with(binding) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            // Mirrors the view model's camera-open state onto the controller's resume and pause.
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.documentScannerView.viewController.onResume()
                } else {
                    binding.documentScannerView.viewController.onPause()
                }
            }.launchIn(this)

            // stopNewFrames is inverted: true switches frame processing off.
            viewModel.stopNewFrames.onEach {
                documentScannerView.viewController.setFrameProcessingEnabled(!it)
            }.launchIn(this)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(this)

            viewModel.multiPage.onEach {
                updateMultiPageState(it)
            }.launchIn(this)

            // combine emits once all four flows have a value, then on any change, so
            // updateCameraMode always sees a full, consistent CameraViewState.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(
                    autoSnapping = autoSnapping,
                    forceUserGuidance = forceUserGuidance,
                    pictureProcessing = pictureProcessing,
                    multiPage = multiPage
                )
            }.onEach { viewState ->
                updateCameraMode(viewState)
            }.launchIn(this)

            // The lambda only posts to the hint view's queue, so showUserGuidance runs on the
            // view's UI thread after the current message; the value combine produces is not used.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus,
            ) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post {
                    showUserGuidance(
                        detectionStatus = detectionStatus,
                        autoSnapping = autoSnapping,
                        forceUserGuidance = forceUserGuidance,
                    )
                }
            }.launchIn(this)

            // Required aspect ratios go straight to the controller; the detector can then report
            // OK_BUT_BAD_ASPECT_RATIO, which showUserGuidance handles.
            viewModel.requiredAspectRatio.onEach {
                documentScannerView.viewController.setRequiredAspectRatios(it)
            }.launchIn(this)

            // The count sets the save button's text and content description, and hides the button
            // at zero.
            viewModel.snappedPagesCount.onEach {
                updateSaveBtn(it)
            }.launchIn(this)

            // A null sensitivity leaves the controller's current value in place.
            viewModel.autosnapSensitivity.onEach {
                if (it != null) {
                    documentScannerView.viewController.setAutoSnappingSensitivity(it)
                }
            }.launchIn(this)

            // Also read directly through .value in manualSnapGuidanceStatusOk and
            // showUserGuidance, so hint choice and controller stay in step.
            viewModel.ignoreOrientationMistmatch.onEach {
                documentScannerView.viewController.setIgnoreOrientationMismatch(it)
            }.launchIn(this)

            // Snap events before onCameraOpen has set the shutter listener are dropped.
            viewModel.snapEvent.onEach {
                if (shutterBtn.hasOnClickListeners()) {
                    makeSnap()
                }
            }.launchIn(this)
        }
    }

    /**
     * Frame processing and the polygon overlay run whenever either auto-snapping or forced
     * guidance is on. Auto-snapping turns on one second later, using the toggle's checked state at
     * that moment, so switching it off within that second stops it from starting.
     */
    private suspend fun updateAutoSnappingState(
        autoSnap: Boolean,
        forceUserGuidance: Boolean
    ): Unit = with(binding) {
        this.autoSnapBtn.isChecked = autoSnap
        this.documentScannerView.polygonConfiguration.setPolygonViewVisible(autoSnap || forceUserGuidance)
        this.documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)

        if (autoSnap) {
            this.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                this@with.documentScannerView.viewController.setAutoSnappingEnabled(this@with.autoSnapBtn.isChecked)
            }
        } else {
            this.shutterBtn.showManualButton()
            this.documentScannerView.viewController.setAutoSnappingEnabled(false)
        }
    }

    /**
     * While a picture is processed, every control is disabled, frame processing and auto-snapping
     * stop, the overlay and hint are hidden, and the shutter slides out.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState): Unit = with(binding) {
        progressView.isVisible = viewState.pictureProcessing
        flashBtn.isEnabled = !viewState.pictureProcessing
        autoSnapBtn.isEnabled = !viewState.pictureProcessing
        multiPageBtn.isEnabled = !viewState.pictureProcessing
        shutterBtn.isEnabled = !viewState.pictureProcessing
        saveBtn.isEnabled = !viewState.pictureProcessing

        if (viewState.pictureProcessing) {
            this.documentScannerView.viewController.setFrameProcessingEnabled(false)
            this.documentScannerView.viewController.setAutoSnappingEnabled(false)
            this.fadeAnimationView.startProgressAnimation()
            this.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            this.hint.isVisible = false
            TransitionManager.beginDelayedTransition(cameraRootLayout, Slide())
            this.shutterBtn.isVisible = false
        } else {
            this.fadeAnimationView.stopProgressAnimation()
            // Leaving busy mode restores the auto-snap state, then refocuses and restarts the
            // preview.
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            // Update the multi-page button.
            multiPageBtn.isChecked = viewModel.multiPage.value
            // Restore the camera UI
            this.cameraTopToolbar.isVisible = true

            this.documentScannerView.viewController.continuousFocus()
            this.documentScannerView.viewController.startPreview()

            // The shutter slides back in only if the view model has not asked for it to stay
            // hidden.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(cameraRootLayout, Slide())
                this.shutterBtn.isVisible = true
            }
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) = with(permissionBinding) {
        // The placeholder covers the camera only while permission is missing.
        cameraPermissionView.visibility = if (cameraPermissionGranted) GONE else VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes are ignored until the camera is open; onCameraOpen re-applies the current
        // flash value then.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    private fun updateMultiPageState(multiPage: Boolean) {
        // Like flash, the toggle only follows the model once the camera is open; updateCameraMode
        // also re-syncs it after processing.
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.isChecked = multiPage
        }
    }

    /**
     * Example: pageText "%d pages" with count 3 gives "3 pages"; an empty pageText uses the
     * snapped_pages_count plural instead. At a count of 0 the button is hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSaveBtn(snappedPagesCount: Int) = with(binding) {
        if (pageText.isNullOrEmpty()) {
            saveBtn.text =
                resources.getQuantityString(io.gallero.sdk.ui.base.R.plurals.snapped_pages_count, snappedPagesCount, snappedPagesCount)
        } else {
            saveBtn.text = String.format(pageText, snappedPagesCount)
        }

        if (pageTextContentDescription.isNullOrEmpty()) {
            saveBtn.contentDescription = null
        } else {
            saveBtn.contentDescription = String.format(pageTextContentDescription, snappedPagesCount)
        }

        saveBtn.isVisible = snappedPagesCount > 0
    }

    /**
     * Snapshot of the four flows that updateCameraMode needs together; as a data class it compares
     * by value.
     */
    data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )
}
