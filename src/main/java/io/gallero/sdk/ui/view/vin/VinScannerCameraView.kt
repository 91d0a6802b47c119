/*
 * A camera view for VIN scanning that sets up a wide finder overlay of fixed height and sends
 * camera frames through a VinScannerFrameHandler. That handler reports each result back to
 * handle(). attachViewModel builds the frame handler and starts the flow subscriptions.
 * initCameraView picks the camera type and installs the open callback that restores focus and
 * flash. Flows from the view models resume or pause the camera, switch the flash, show or hide the
 * permission overlay and turn frame processing on or off. Attaching to and detaching from the
 * window resumes or pauses shake detection and closes the camera.
 */
package io.gallero.sdk.ui.view.vin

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
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerCameraViewBinding
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerDescriptionViewBinding
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VinScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IVinScannerCameraView,
    VinScannerFrameHandler.ResultHandler {
    companion object {
        /**
         * Height in dp, converted to pixels with the display density in init; for example, 50 dp
         * at density 2.0 gives 100 px.
         */
        const val FINDER_FIXED_HEIGHT = 50F

        /**
         * The only aspect ratio the finder overlay is asked to keep: nine units wide per unit
         * high.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(9.0, 1.0)
    }

    /**
     * Gates scan results in handle(), which acts only when check() returns true. Its delay is set
     * through setSignificantShakeDelay, and it is resumed and paused with window attach and
     * detach.
     */
    private val pauseController = ShakePauseController(context)
    internal var binding = GalleroSdkVinScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The click handler reads the lateinit permissionViewModel when the button is tapped, so
     * attachPermissionViewModel must have run by then.
     */
    internal var permissionBinding = binding.cameraPermissionView.apply {
        enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
    }
    /**
     * Bound from the same root as the camera layout, so finderDescription is looked up inside this
     * view's inflated hierarchy.
     */
    internal var descriptionBinding =
        GalleroSdkVinScannerDescriptionViewBinding.bind(binding.root)

    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: IVinScannerCameraView.ViewModel
    private var scanner: VinScanner? = null
    /**
     * Set only in setVinScanner. Both the stopNewFrames collector and handle() dereference it.
     */
    private lateinit var frameHandler: VinScannerFrameHandler

    init {
        binding.apply {
            cancelView.setOnClickListener {
                viewModel.onCancelClicked()
            }
            flashBtn.setOnClickListener {
                viewModel.onFlashClicked()
            }

            finderOverlay.setFixedFinderHeight(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FINDER_FIXED_HEIGHT, resources.displayMetrics)
                    .toInt()
            )

            finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))

            // INVISIBLE rather than GONE, so the button keeps its space in the layout on devices
            // without a flash.
            flashBtn.visibility = if (context.packageManager.hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH
                )
            ) View.VISIBLE else View.INVISIBLE
            finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
        }
    }

    private fun setVinScanner(scanner: VinScanner) {
        this.scanner = scanner
        // Registering this view makes handle() receive the scanner's results for frames from
        // galleroCameraView.
        frameHandler = VinScannerFrameHandler.attach(binding.galleroCameraView, scanner).also { frameHandler ->
            frameHandler.addResultHandler(this)
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no view-tree lifecycle owner at this moment, nothing is collected. Otherwise the
        // collection ends when the owner's lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(scope)
        }
    }

    private fun subscribeViews(viewModel: IVinScannerCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened.onEach {
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(scope)
            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(scope)

            viewModel.stopNewFrames.onEach {
                // Inverted: stopNewFrames == true disables the frame handler, and false enables it
                // again. This also undoes the disabling done in handle().
                frameHandler.isEnabled = !it
            }.launchIn(scope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted)
            permissionBinding.cameraPermissionView.visibility = View.GONE
        else
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, the flash state is left untouched. The open callback in
        // initCameraView applies viewModel.flash.value once the camera opens.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IVinScannerCameraView.ViewModel) {
        this.viewModel = viewModel
        setVinScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun handle(result: Result<VinScannerResult>, frame: FrameHandler.Frame): Boolean {
        // Results that arrive while the shake check fails are dropped. Failure results are never
        // forwarded, even when the check passes.
        if (pauseController.check()) {
            if (result is Result.Success) {
                viewModel.vinScanned(result)

                // once the text result is validated, stop processing new frames
                val isTextScanSuccessful = result.data.textResult.validationSuccessful
                if (isTextScanSuccessful) {
                    // Frame processing stays off until stopNewFrames emits false.
                    frameHandler.isEnabled = false
                }
            }
        }
        // Returns false for every result.
        return false
    }

    /**
     * @param cameraUiSettings the [CameraUiSettings] to configure the camera.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.apply {
            setCameraType(if (cameraUiSettings.useCameraX) {
                // The lifecycle owner is given to the camera only for CameraX, and only if one is
                // found.
                this@VinScannerCameraView.findViewTreeLifecycleOwner()?.let {
                    binding.galleroCameraView.lifecycleOwner = it
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else
                GalleroCameraContainerView.CameraType.CWAC_CAMERA)
            setPreviewMode(FinderFillMode.FILL_IN)
            // Runs when the camera opens. It mutes the shutter, starts continuous focus and
            // reapplies the flash state, which updateFlashState skipped while the camera was
            // closed.
            setCameraOpenCallback {
                binding.galleroCameraView.setShutterSound(false)
                binding.galleroCameraView.continuousFocus()
                updateFlashState(viewModel.flash.value)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
        // On API 35 and above, pad the top toolbar by the system bar insets
        if (Build.VERSION.SDK_INT >= 35) {
            // Uses the system-bar top inset as the toolbar's top padding. Returning CONSUMED stops
            // the insets from being dispatched to child views.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, insets: WindowInsetsCompat ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, statusBars.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        pauseController.onPause()
        // The camera is closed on every detach. The insets listener is removed so it is not left
        // on this view.
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    /**
     * @param cameraModule the [CameraModule] to be attached.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * @param cameraOrientationMode the [OrientationMode] to configure the camera.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: io.gallero.sdk.ui.view.base.configuration.OrientationMode) {
        // Any other mode leaves the current orientation lock unchanged.
        when (cameraOrientationMode) {
            io.gallero.sdk.ui.view.base.configuration.OrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(
                true
            )
            io.gallero.sdk.ui.view.base.configuration.OrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(
                true
            )
            else -> {
                // We do nothing
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Maps by enum constant name. Enum valueOf throws IllegalArgumentException if
        // FinderFillMode has no constant with the same name.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

    internal fun setFinderGuidance(hint: String) {
        descriptionBinding.finderDescription.text = hint
    }

    internal fun setSignificantShakeDelay(significantShakeDelay: Long) {
        // Passed straight to the shake controller, which uses it to decide how long results stay
        // gated after a significant movement.
        pauseController.delayAfterMove = significantShakeDelay
    }
}
