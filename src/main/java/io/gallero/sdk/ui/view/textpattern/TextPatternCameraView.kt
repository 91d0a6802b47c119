/*
 * A camera view for scanning text patterns: it inflates its layout, wires the cancel, flash and
 * permission buttons to view models, and sets up the finder overlay. attachViewModel hands the
 * scanner to a frame handler whose results come back through handle. There, a shake pause
 * controller gates them before they go to the word box overlay and the view model. Flows from the
 * view model pause or resume the camera, switch the flash, enable or disable frame handling and
 * reconfigure the finder for each step. attachViewModel and attachPermissionViewModel must be
 * called before their buttons are used or the camera opens, because those paths read lateinit view
 * models.
 */
package io.gallero.sdk.ui.view.textpattern

import camera.preview.FinderFillMode
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerCameraViewBinding
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.textpattern.TextPatternScannerResult
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode

class TextPatternCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ITextPatternScannerCameraView, TextPatternScannerFrameHandler.ResultHandler {

    /**
     * Gates scan results through check(); its delay after movement is set per step, and it is
     * resumed and paused with window attach and detach.
     */
    private val pauseController = ShakePauseController(context)

    internal var binding: GalleroSdkTextPatternScannerCameraViewBinding
    internal var descriptionBinding: GalleroSdkTextPatternScannerDescriptionViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: ITextPatternScannerCameraView.ViewModel
    private lateinit var textPatternScanner: TextPatternScanner
    private lateinit var frameHandler: TextPatternScannerFrameHandler
    /**
     * Null until the camera first opens; it is kept so a later open can remove it before adding a
     * new one.
     */
    private var wordboxFrameHandler: FrameHandler? = null

    init {
        binding = GalleroSdkTextPatternScannerCameraViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        permissionBinding = binding.cameraPermissionView

        // Clicking before attachPermissionViewModel throws, since permissionViewModel is lateinit.
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // Binds to the same root, so the description views are looked up inside the camera layout
        // that was just inflated.
        descriptionBinding = GalleroSdkTextPatternScannerDescriptionViewBinding.bind(
            binding.root
        )

        binding.apply {
            cancelView.setOnClickListener {
                viewModel.onCancelClicked()
            }

            flashBtn.setOnClickListener {
                viewModel.onFlashClicked()
            }

            galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

            // Converts 40 dp to pixels for the default finder height; at density 2.0 this gives 80
            // px, and toInt truncates any fraction.
            this.finderOverlay.setFixedFinderHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40f,
                    resources.displayMetrics
                ).toInt()
            )
            // Default 4:1 finder ratio, used until a step supplies its own.
            this.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

            // INVISIBLE rather than GONE keeps the button's place in the layout on devices without
            // a flash.
            flashBtn.visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                    View.VISIBLE
                else
                    View.INVISIBLE

            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
        }
    }

    private fun doOnCameraOpened() {
        binding.apply {
            galleroCameraView.setShutterSound(false)
            galleroCameraView.continuousFocus()
            // Reapplies the current flash value now that the camera is open, since
            // updateFlashState ignores changes while it is closed.
            updateFlashState(viewModel.flash.value)

            // Copies each preview frame's size, orientation, finder rectangle, camera and mirroring
            // into the word box overlay so box coordinates can be mapped onto the preview; returning
            // false leaves the frame for other handlers. The one added on an earlier open is removed first.
            wordboxFrameHandler?.let { galleroCameraView.removeFrameHandler(it) }
            wordboxFrameHandler = object : FrameHandler() {
                override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                    wordboxPreview.frameWidth = previewFrame.width
                    wordboxPreview.frameHeight = previewFrame.height
                    wordboxPreview.frameOrientation = previewFrame.frameOrientation
                    wordboxPreview.finderRect = previewFrame.finderRect
                    wordboxPreview.cameraModule = previewFrame.cameraModule
                    wordboxPreview.analyzerFrameMirrored = previewFrame.analyzerFrameMirrored
                    return false
                }
            }.also { galleroCameraView.addFrameHandler(it) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
        // On API 35 and above, pads the top toolbar by the system bar's top inset and returns
        // CONSUMED, so child views get no further insets.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                )
                binding.cameraTopToolbar.setPadding(0, insets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        pauseController.onPause()
        // Closes the camera and drops the insets listener so neither outlives the window.
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ITextPatternScannerCameraView.ViewModel) {
        this.viewModel = viewModel
        setTextPatternScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    private fun setTextPatternScanner(scanner: TextPatternScanner) {
        this.textPatternScanner = scanner
        // The attached handler passes preview frames to the scanner and reports each result back
        // through handle on this view.
        frameHandler = TextPatternScannerFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler(this)
    }

    fun configureScannerForStep(step: TextPatternScannerStep) {
        // Applies a step's settings: the shake delay, the guidance text, the zoom, the finder
        // height in dp converted to pixels, and the required aspect ratio.
        pauseController.delayAfterMove = step.significantShakeDelay
        descriptionBinding.finderDescription.setText(step.guidanceText)

        binding.finderOverlay.zoomLevel = step.preferredZoom
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            step.unzoomedFinderHeight,
            resources.displayMetrics
        ).toInt())
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no view-tree lifecycle owner nothing is collected; otherwise the collection lasts
        // as long as the owner's lifecycleScope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { coroutineScope ->
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(coroutineScope)
        }
    }

    private fun subscribeViews(viewModel: ITextPatternScannerCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { coroutineScope ->

            viewModel.cameraOpened
                .onEach {
                    // Resumes or pauses the camera preview to follow the view model's open state.
                    if (it) {
                        binding.galleroCameraView.onResume()
                    } else {
                        binding.galleroCameraView.onPause()
                    }
                }
                .launchIn(coroutineScope)

            viewModel.flash
                .onEach {
                    updateFlashState(it)
                }
                .launchIn(coroutineScope)

            // When new frames should stop, the scanner's frame handler is disabled, so no further
            // results reach handle.
            viewModel.stopNewFrames
                .onEach { frameHandler.isEnabled = !it }
                .launchIn(coroutineScope)

            // Each new step reconfigures the pause delay, guidance text and finder.
            viewModel.currentStep
                .onEach { configureScannerForStep(it) }
                .launchIn(coroutineScope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        // Hides the permission placeholder once access is granted and shows it otherwise.
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Both the button state and the torch change only while the camera is open; a change made
        // while it is closed is picked up in doOnCameraOpened.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        // Modes other than portrait and landscape leave the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Maps by constant name, so valueOf throws IllegalArgumentException if FinderFillMode has
        // no constant of the same name.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

    override fun handle(result: Result<TextPatternScannerResult>, frame: FrameHandler.Frame): Boolean {
        // Results arriving while the pause controller reports movement are dropped entirely.
        // Successful results refresh the word boxes through post, which queues the update on the
        // view's UI message queue. The view model receives successes and failures alike. Returning
        // false leaves the frame for other handlers.
        if (pauseController.check()) {
            if (result is Result.Success) {
                post {
                    binding.wordboxPreview.updateCharacters(result.data.wordBoxes)
                }
            }
            viewModel.textScanned(result)
        }
        return false
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // CameraX gets the view-tree lifecycle owner when one exists; with none, the owner is left
        // unset. The other choice uses the CWAC camera type.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                findViewTreeLifecycleOwner()?.let { owner ->
                    binding.galleroCameraView.lifecycleOwner = owner
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        // Starts in FILL_IN preview mode; setCameraPreviewMode can replace it later.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.FILL_IN)
        // Opening the camera later triggers doOnCameraOpened, which registers the overlay frame
        // handler in place of the one an earlier open registered.
        binding.galleroCameraView.setCameraOpenCallback(this::doOnCameraOpened)
    }

    companion object {
        /**
         * Default finder ratio of 4 wide to 1 high, applied in init before any step is configured.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        /**
         * Physical zoom applied to the camera view once, in init.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }
}
