/*
 * Hosts a camera preview for capturing checks and ties it to a view model that drives the preview,
 * flash, hint, progress and permission placeholder. attachViewModel stores the view model, builds
 * a frame handler and auto-snapping controller on the camera view, and then subscribes to the view
 * model's flows. The subscriptions use both of those objects, so they must be built first. The
 * flows are collected in the lifecycle scope of the view tree's owner and only if one is found.
 * initCameraView separately sets the camera type, finder ratio, picture callback and camera-open
 * callback.
 */
package io.gallero.sdk.ui.view.check

import camera.preview.FinderFillMode
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.PictureCallback
import snapping.AutoSnappingCallback
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.FennoNexFrameHandler
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CheckCameraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), IFennoNexView {

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 1.4F
        /**
         * This is the only ratio given to the finder overlay: 8.5 wide by 4.5 high, about 1.89 to
         * 1.
         */
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
    }

    internal var binding: GalleroSdkCheckCameraViewBinding =
        GalleroSdkCheckCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The permission placeholder is an included layout inside the main binding, so it comes from
     * the same inflation.
     */
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView


    var snappingCallback: AutoSnappingCallback? = null

    private lateinit var frameHandler: FennoNexFrameHandler
    private lateinit var autoSnappingController: CheckAutoSnappingController

    private lateinit var viewModel: IFennoNexView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * These listeners read lateinit view models, so attachViewModel and attachPermissionViewModel
     * must run before any of these buttons is clicked.
     */
    init {

        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }


        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // The flash button uses INVISIBLE rather than GONE, so it still takes up its space when
        // the device has no flash.
        binding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)

    }

    /**
     * Runs through the camera-open callback set in initCameraView. It reapplies the current flash
     * value here because updateFlashState does nothing while the camera is closed.
     */
    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)
    }

    /**
     * Turns the flash off after each capture, before the image bytes are handed to the view model.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        binding.galleroCameraView.useFlash(false)
        viewModel.onCheckSnapped(image, captureInfo)
    }

    private fun setFennoNex(scanner: FennoNex) {
        frameHandler = FennoNexFrameHandler.attach(binding.galleroCameraView, scanner)
        // Every result that is not Success is passed on as an ExtractionResult.Failure.
        frameHandler.addResultHandler { result, _ ->
            viewModel.onCheckScanned(
                if (result is Result.Success) ExtractionResult.Success(result.data)
                else ExtractionResult.Failure(result as Result.Failure)
            )
            false
        }

        autoSnappingController = CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)

        // Forwards the event to the optional external snappingCallback. That callback's return
        // value is ignored and false is always returned.
        autoSnappingController.setAutoSnappingCallback(object : AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
        // Auto-snapping stays off until high-resolution capture is requested
        autoSnappingController.setEnabled(false)

    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {

        // If no lifecycle owner is found, nothing is collected and the placeholder keeps the
        // visibility set in its layout.
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            val lifecycleScope = lifecycleOwner.lifecycleScope

            viewModel.cameraPermissionGranted.onEach { cameraPermissionGranted ->
                updateCameraPermissionView(cameraPermissionGranted)
            }.launchIn(lifecycleScope)
        }

    }

    private fun subscribeViews(viewModel: IFennoNexView.ViewModel) {

        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            val lifecycleScope = lifecycleOwner.lifecycleScope

            viewModel.cameraOpened.onEach {
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)

            viewModel.flash.onEach { updateFlashState(it) }.launchIn(lifecycleScope)

            // For example, true gives setReturnFrameOnSuccess(false) and turns auto-snapping on.
            // False returns frames on success and turns auto-snapping off.
            viewModel.captureHighResolutionImage.onEach {
                frameHandler.setReturnFrameOnSuccess(!it)
                autoSnappingController.setEnabled(it)
            }.launchIn(lifecycleScope)

            viewModel.hint.onEach {
                // An empty hint uses GONE, so it takes no space in the layout.
                binding.hint.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                binding.hint.text = it
            }.launchIn(lifecycleScope)

            // This flow and pictureProcessing both set frameHandler.isEnabled, and the latest
            // emission decides the value. When processing ends, frames are turned back on whatever
            // shouldProcessFrames last emitted.
            viewModel.shouldProcessFrames.onEach {
                frameHandler.isEnabled = it
            }.launchIn(lifecycleScope)

            viewModel.pictureProcessing.onEach {
                binding.progressView.visibility = if (it) View.VISIBLE else View.GONE
                binding.flashBtn.isEnabled = !it

                // While processing, frame analysis, auto-snapping and the preview all stop under a
                // progress animation. When processing ends, auto-snapping reads the current
                // captureHighResolutionImage value, so it matches the latest request rather than
                // its state before processing began.
                when {
                    it -> {
                        frameHandler.isEnabled = false
                        autoSnappingController.setEnabled(false)
                        binding.galleroCameraView.stopPreview()
                        binding.fadeAnimationView.startProgressAnimation()
                    }

                    else -> {
                        binding.fadeAnimationView.stopProgressAnimation()
                        frameHandler.isEnabled = true
                        autoSnappingController.setEnabled(viewModel.captureHighResolutionImage.value)
                        binding.cameraTopToolbar.visibility = View.VISIBLE
                        binding.galleroCameraView.continuousFocus()
                        binding.galleroCameraView.startPreview()
                    }
                }
            }.launchIn(lifecycleScope)
        }


    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * A flash change that arrives while the camera is closed is not shown; onCameraOpenInit
     * applies it once the camera opens.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The view model is assigned first because the frame handler callbacks read it. setFennoNex
     * runs before subscribeViews because the collectors call frameHandler and
     * autoSnappingController.
     */
    override fun attachViewModel(viewModel: IFennoNexView.ViewModel) {
        this.viewModel = viewModel
        setFennoNex(viewModel.fennoNex)
        subscribeViews(viewModel)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // CameraX gets the view tree's lifecycle owner only if one is found at this point.
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) {
            findViewTreeLifecycleOwner()?.let {
                binding.galleroCameraView.lifecycleOwner = it
            }
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else
            GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        binding.galleroCameraView.setPreviewMode(FinderFillMode.FIT_IN)
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // If encoding returns no bytes, this capture is dropped and the view model is not
                // told about it.
                this@CheckCameraView.onPictureTaken(image.encodeImage().getOrNull() ?: return, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback { this.onCameraOpenInit() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API 35 and later does this listener pad the toolbar by the top system-bar inset.
        // It returns CONSUMED, so child views receive no insets from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Keep the top toolbar below the system bars
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, systemBars.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Closes the camera and removes the inset listener before the view is detached.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)

        super.onDetachedFromWindow()
    }


    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        // Any other mode leaves the current orientation lock as it is.
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Maps one enum to the other by constant name. valueOf throws IllegalArgumentException if
        // FinderFillMode has no constant with that name.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

}
