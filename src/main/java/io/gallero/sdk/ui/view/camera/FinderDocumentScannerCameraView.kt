/*
 * Hosts a document-scanner camera preview with a finder, shutter, flash and cancel buttons, a
 * guidance hint label and a camera-permission placeholder, and keeps them in step with a view
 * model. attachViewModel stores the model, may move the hint into the finder, wires the scanner
 * through setDocumentScanner, and then subscribeViews collects the model's flows on the view-tree
 * lifecycle scope and pushes each value into the scanner view's controllers. Frame results travel
 * back through viewModel.updateScanningStatus, and the detection status, combined with the
 * snapping flags, drives showUserGuidance, which picks the hint text and times its removal.
 * attachViewModel must run before any button is clicked, and the view must already have a
 * lifecycle owner, or the subscriptions are skipped. The permission model is attached separately
 * through attachPermissionViewModel.
 */
package io.gallero.sdk.ui.view.camera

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docscanner.R
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.common.ExtractionResult

/**
 * The constructor takes a non-null AttributeSet, so the view is meant to be inflated from XML; it
 * implements ICameraView so a host can drive it through that interface.
 */
class FinderDocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ICameraView {

    /**
     * Read by the click listeners, updateFlashState and the guidance predicates; any of these
     * running before attachViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ICameraView.ViewModel
    /**
     * Set only by attachPermissionViewModel; the enable-camera button reads it when clicked.
     */
    private lateinit var permissionViewModel: IPermissionViewModel

    var binding: GalleroSdkFinderViewBinding
    var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Created during construction, so it posts to the constructing thread's Looper; it carries
     * only the delayed hint-hide callback, which showUserGuidance cancels before each new hint.
     */
    private val hintHandler = Handler()

    /**
     * Enabling and disabling visibility of polygon view.
     */
    var polygonViewEnabled: Boolean = false

    /**
     * Status whose hint is currently shown; repeating the same status is ignored so the
     * five-second hide timer is not restarted on every frame, and it returns to null whenever the
     * hint is hidden.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null

    /**
     * Each hint string overrides the matching theme-attribute text in showUserGuidance; left as an
     * empty string, the themed resource is used instead.
     */
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintOffCenter: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintDontMove: String = ""

    /**
     * Defines if finder view is enabled
     */
    var finderViewEnabled: Boolean = true

    /**
     * If enabled, the required aspect ratios of the finder are also applied to the document scanner.
     * Otherwise the document scanner gets no required aspect ratios.
     */
    var lockDocumentAspectRatioToFinder: Boolean = true
        set(value) {
            // Before attachViewModel there is nothing to push to; the requiredAspectRatio
            // collector in subscribeViews reads this flag again on each emission, so a value set
            // earlier still applies there.
            if (this::viewModel.isInitialized) {
                if (value) {
                    // The finder's own list of ratios is copied to the scanner; the else branch
                    // passes an empty list, meaning no required ratio for detection.
                    binding.documentScannerView.viewController.setRequiredAspectRatios(viewModel.requiredAspectRatio.value)
                } else {
                    binding.documentScannerView.viewController.setRequiredAspectRatios(listOf())
                }
            }
            field = value
        }

    init {
        // Inflated with this view as parent and attached immediately, so every child is reachable
        // through binding from here on.
        val inflatedBinding = GalleroSdkFinderViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding = inflatedBinding
        permissionBinding = inflatedBinding.cameraPermissionView

        binding.documentScannerView.apply {
            val cameraFinderTopSafeArea = binding.documentScannerView.finderViewController
            val cameraViewSafeArea = binding.cameraTopToolbar

            // Registers the top toolbar as the finder's top safe area.
            cameraFinderTopSafeArea.setViewAsTopSafeArea(cameraViewSafeArea)

        }

        binding.apply {
            // These listeners read viewModel only at click time, so they can be installed before
            // attachViewModel, but a click before it throws.
            cancel.setOnClickListener{ viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }

            permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
            // Hides the flash toggle on devices that report no camera flash feature.
            flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
        }
        // Applies the construction-time defaults, false for the polygon and true for the finder;
        // neither property has a setter that pushes later changes, so updateAutoSnappingState
        // reapplies both.
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled)
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)
    }

    /**
     * Makes the already-set hint visible, announces its text for accessibility and schedules
     * hideHintRunnable after HINT_DELAY_MS; callers cancel older callbacks first, so only the
     * newest timer is pending.
     */
    private fun displayHint(result: DocumentDetectionStatus?) {
        binding.hint.apply {
            visibility = VISIBLE
            announceForAccessibility(text)
        }
        hintHandler.postDelayed({
            hideHintRunnable.invoke()
        }, HINT_DELAY_MS)

    }

    /**
     * Timed hide that also forgets the shown status; if the same status is still reported, the
     * hint reappears. Example: ERROR_TOO_DARK shown at 0 s is hidden at 5 s, and the next
     * ERROR_TOO_DARK frame shows it again.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }
    /**
     * Immediate hide that also clears the text; it leaves previousDetectionStatus alone, so
     * callers reset it themselves.
     */
    private fun hideHint() {
        binding.hint.apply {
            text = ""
            visibility = View.GONE
        }

    }

    /**
     * Disables the shutter to block repeated taps; updateCameraMode enables it again once
     * pictureProcessing turns false.
     */
    private fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * True in manual mode with forced guidance when the status is acceptable, so the hint is
     * hidden. Example: autoSnap=false, force=true, OK gives true; OK_BUT_BAD_ASPECT_RATIO gives
     * true only while ignoreOrientationMistmatch is true.
     */
    private fun manualSnapGuidanceStatusOk(autoSnap: Boolean, forceUserGuidance: Boolean, documentDetectionStatus: DocumentDetectionStatus?) = !autoSnap && forceUserGuidance && (
            documentDetectionStatus == DocumentDetectionStatus.OK ||
                (documentDetectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreOrientationMistmatch.value)
            )


    /**
     * Manual mode without forced guidance shows no hints at all.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnap: Boolean) = !forceUserGuidance && !autoSnap

    /**
     * Hands the captured bytes and their capture info to the view model's pageSnapped.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    private fun setDocumentScanner(documentScanner: DocumentScanner) {
        // The frame handler reports a successful result's detection status to the model, which
        // comes back through detectionStatus to showUserGuidance; a Failure result is reported as
        // an invalid license.
        binding.documentScannerView.initScanningBehavior(documentScanner,
            { frameProcessingResult ->
                if (frameProcessingResult is ExtractionResult.Success) {
                    viewModel.updateScanningStatus(frameProcessingResult.value.detectionStatus)
                } else if (frameProcessingResult is ExtractionResult.Failure) {
                    viewModel.onLicenseInvalid()
                }
                false
            }, object : IDocumentScannerViewCallback {

            // Runs once the camera exists: it applies the shutter sound and the current flash
            // state, and installs the shutter listener only after TAKE_PICTURE_BTN_DELAY_MILLIS.
            // Until then taps do nothing and snapEvent is ignored.
            override fun onCameraOpen() {
                binding.documentScannerView.cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                updateFlashState(viewModel.flash.value)
                viewModel.onCameraOpened()
                binding.documentScannerView.postDelayed({
                    binding.shutterBtn.setOnClickListener {
                        makeSnap()
                    }
                }, TAKE_PICTURE_BTN_DELAY_MILLIS)

            }

            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                // The qualified this reaches the outer method; an unqualified call would resolve
                // to this override and recurse.
                this@FinderDocumentScannerCameraView.onPictureTaken(image, captureInfo)
            }
        })
    }

    /**
     * Order matters: first the two manual-mode exits, then duplicate suppression, then cancelling
     * the pending hide, choosing the text, recording the status and showing it. Example: with
     * autoSnap=true, two OK_BUT_TOO_SMALL frames in a row show the hint once; the second returns
     * at the equality check.
     */
    private fun showUserGuidance(
        status: DocumentDetectionStatus?,
        autoSnap: Boolean,
        forceUserGuidance: Boolean
    ) {
        if (manualSnapGuidanceStatusOk(autoSnap, forceUserGuidance, status)) {
            hideHint()
            previousDetectionStatus = null
            return
        }
        if (manualSnapNoGuidance(forceUserGuidance, autoSnap)) {
            hideHint()
            previousDetectionStatus = null
            return
        }
        if (previousDetectionStatus == status) {
            return
        }
        // Cancels the old hide timer so it cannot hide the new hint before its full five seconds.
        hintHandler.removeCallbacksAndMessages(null)
        when(status) {
            DocumentDetectionStatus.OK -> {
                if(hintDontMove == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                            // Reads the attribute's resource id from the theme; recycle in finally
                            // returns the TypedArray even if reading throws.
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintDontMove
                }
            }

            DocumentDetectionStatus.OK_BUT_OFF_CENTER -> {
                if(hintOffCenter == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.off_center_hint)).run {
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintOffCenter
                }
            }

            // When orientation mismatch is ignored, the status is treated like OK and shows the
            // don't-move hint; otherwise it shows the bad-aspect-ratio hint.
            DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH -> {
                val ignoreOrientationMistmatch = viewModel.ignoreOrientationMistmatch.value
                if (ignoreOrientationMistmatch) {
                    if(hintDontMove == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                                try { getResourceId(0,0) } finally { recycle() }
                            }
                        )
                    } else {
                        binding.hint.text = hintDontMove
                    }
                } else {
                    if (hintBadAspectRatio == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.bad_aspect_ratio_hint)).run {
                                try { getResourceId(0,0) } finally { recycle() }
                            }
                        )
                    } else {
                        binding.hint.text = hintBadAspectRatio
                    }
                }
            }
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> {
                if(hintBadAngles == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.bad_angles_hint)).run {
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintBadAngles
                }
            }
            DocumentDetectionStatus.OK_BUT_TOO_SMALL -> {
                if(hintTooSmall == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_small_hint)).run {
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintTooSmall
                }
            }
            DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> {
                if(hintNothingDetected == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.nothing_detected_hint)).run {
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintNothingDetected
                }
            }
            DocumentDetectionStatus.ERROR_TOO_NOISY -> {
                if(hintTooNoisy == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_noisy_hint)).run {
                            try { getResourceId(0,0) } finally { recycle() }
                        }
                    )
                } else {
                    binding.hint.text = hintTooNoisy
                }
            }
            DocumentDetectionStatus.ERROR_TOO_DARK ->  {
                if (hintTooDark == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(
                            intArrayOf(R.attr.too_dark_hint)
                        ).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintTooDark
                }
            }
            else -> {
                // Every status not listed above, including null and OK_BUT_BAD_ASPECT_RATIO, hides
                // the hint and clears the remembered status.
                hideHint()
                previousDetectionStatus = null
                return
            }
        }
        // Recorded before display so the next identical status is suppressed at the equality
        // check.
        previousDetectionStatus = status
        displayHint(status)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a view-tree lifecycle owner nothing is collected, and the placeholder keeps its
        // inflated visibility.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(this)
        }
    }

    /**
     * Each flow runs in its own coroutine on the lifecycle scope and stops when that scope is
     * cancelled at destroy; with no owner found, none of the subscriptions start.
     */
    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope
        scope?.run {

            // The camera-open state drives resume and pause of the scanner's controller.
            viewModel.cameraOpened
                .onEach { isOpened ->
                    if (isOpened) binding.documentScannerView.viewController.onResume()
                    else binding.documentScannerView.viewController.onPause()
                }
                .launchIn(this)

            // The flag is inverted: a true stopNewFrames disables frame processing.
            viewModel.stopNewFrames
                .onEach { binding.documentScannerView.viewController.setFrameProcessingEnabled(!it) }
                .launchIn(this)

            viewModel.flash
                .onEach(::updateFlashState)
                .launchIn(this)

            // The finder always gets the ratios, but the scanner gets them only while
            // lockDocumentAspectRatioToFinder is true.
            viewModel.requiredAspectRatio
                .onEach {
                    binding.documentScannerView.finderViewController.setRequiredAspectRatios(it)
                    if (lockDocumentAspectRatioToFinder) {
                        binding.documentScannerView.viewController.setRequiredAspectRatios(it)
                    } else {
                        binding.documentScannerView.viewController.setRequiredAspectRatios(listOf())
                    }
                }
                .launchIn(this)

            // combine emits only after all four flows have produced a value, then again whenever
            // any of them changes, each time rebuilding the whole mode through updateCameraMode.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(
                    autoSnapping,
                    forceUserGuidance,
                    pictureProcessing,
                    multiPage
                )
            }.onEach(::updateCameraMode)
                .launchIn(this)

            // Guidance is posted to the hint's UI message queue, so each evaluation runs as a
            // separate later message rather than inside the flow emission.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autoSnap: Boolean, forceUserGuidance: Boolean, status: DocumentDetectionStatus? ->
                binding.hint.post {
                    showUserGuidance(
                        status,
                        autoSnap,
                        forceUserGuidance
                    )
                }
            }.launchIn(this)

            viewModel.autosnapSensitivity
                .onEach {
                    // A null sensitivity leaves the controller's current setting unchanged.
                    it?.let {
                        binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                    }
                }
                .launchIn(this)


            viewModel.ignoreOrientationMistmatch
                .onEach { binding.documentScannerView.viewController.setIgnoreOrientationMismatch(it) }
                .launchIn(this)

            viewModel.snapEvent
                .onEach {
                    // External snap requests are dropped until onCameraOpen has installed the
                    // shutter listener.
                    if (binding.shutterBtn.hasOnClickListeners())
                        makeSnap()
                }.launchIn(this)
        }
    }

    /**
     * Frame processing runs when auto-snapping or forced guidance is on. Example: autoSnap=false
     * and force=false disable processing and hide the polygon even when polygonViewEnabled is
     * true.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled && (autoSnap || forceUserGuidance))
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)
        binding.documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)

        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
            }
        } else {
            binding.shutterBtn.showManualButton()
        }

        // Auto-snapping follows the same flag as the button style chosen above.
        binding.documentScannerView.viewController.setAutoSnappingEnabled(autoSnap)
    }

    /**
     * While a picture is processed, frames, auto-snap, polygon, hint and shutter are all turned
     * off; afterwards the snapping state is rebuilt, focus and preview restart, and the shutter
     * returns unless the model hides it.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {

        binding.progressView.visibility = if(viewState.pictureProcessing) View.VISIBLE else View.GONE

        // disable flash and shutter button during processing
        binding.flashBtn.isEnabled = !viewState.pictureProcessing
        binding.shutterBtn.isEnabled = !viewState.pictureProcessing

        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.setFrameProcessingEnabled(false)
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.hint.visibility = View.GONE
            // beginDelayedTransition must come before the visibility change so the change is
            // animated as a slide.
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = View.GONE

        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            binding.cameraTopToolbar.visibility = View.VISIBLE
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()
            if(!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the permission placeholder only while permission is not granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Ignored until the camera is open; onCameraOpen reapplies flash.value, so a toggle made
        // earlier still takes effect.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    /**
     * The model is stored before subscribing, so the enable-camera button works once updates
     * arrive.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The scanner is wired before subscribing, so the first emitted flows reach a configured
     * scanner view.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        // The configuration has set finderViewEnabled by now. With the finder enabled, the hint is
        // moved out of the root and into a ConstraintLayout placed inside the finder, keeping its
        // original layout params; otherwise it stays in the root.
        if (finderViewEnabled) {
            val hintView = binding.hint
            val hintViewLayoutParams = hintView.layoutParams
            binding.root.removeView(hintView)

            val finderViewController = binding.documentScannerView.finderViewController
            val constraintLayout = ConstraintLayout(context)
            constraintLayout.addView(hintView, hintViewLayoutParams)
            finderViewController.addFinderPlaceholder(constraintLayout)
        }
        viewModel.scanner?.let { setDocumentScanner(it) }
        subscribeViews(viewModel)
    }

    /**
     * Passes the UI settings straight to the scanner view's camera setup.
     */
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // From API level VANILLA_ICE_CREAM, the top toolbar is padded by the system-bar top inset,
        // and the insets are consumed so children do not apply them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, systemBarInsets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }
    override fun onDetachedFromWindow() {
        // Closes the camera before the superclass detaches the view.
        binding.documentScannerView.viewController.closeCamera()

        //Remove the listener which has been added in the onAttachedToWindow function (if any)
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    /**
     * The camera module, orientation mode and preview mode setters all delegate to the scanner
     * view's cameraConfiguration.
     */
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
     * Value type for the four mode flags, with hand-written equality, hashing and text over all
     * four fields, as a data class would provide.
     */
    class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CameraViewState) return false
            if (autoSnapping != other.autoSnapping) return false
            if (forceUserGuidance != other.forceUserGuidance) return false
            if (pictureProcessing != other.pictureProcessing) return false
            if (multiPage != other.multiPage) return false
            return true
        }

        override fun hashCode(): Int {
            var result = autoSnapping.hashCode()
            result = 31 * result + forceUserGuidance.hashCode()
            result = 31 * result + pictureProcessing.hashCode()
            result = 31 * result + multiPage.hashCode()
            return result
        }

        override fun toString(): String {
            return "CameraViewState(autoSnapping=$autoSnapping, forceUserGuidance=$forceUserGuidance, pictureProcessing=$pictureProcessing, multiPage=$multiPage)"
        }
    }

    companion object {
        /**
         * A hint stays visible for 5000 ms unless a new status replaces it; the shutter listener
         * is installed 1000 ms after the camera opens.
         */
        private const val HINT_DELAY_MS = 5000L
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }
}
