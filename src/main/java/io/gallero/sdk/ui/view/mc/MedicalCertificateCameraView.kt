/*
 * Hosts the camera screen for medical certificate scanning and links camera events, scanner
 * results and view-model state. The init block sizes the finder to 3:4 in portrait or 4:3
 * otherwise and wires the buttons. attachViewModel attaches a frame handler and an auto-snapping
 * controller to the camera, then collects the view model's flows; per-frame results go to
 * viewModel.onResult, and captured pictures are encoded and passed to medicalCertificateSnapped.
 * initCameraView picks the camera type and registers the picture and open callbacks. Both attach
 * methods must run before their buttons are clicked, because the view models are lateinit.
 */
package io.gallero.sdk.ui.view.mc

import camera.preview.FinderFillMode
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.PictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import snapping.AutoSnappingCallback
import io.gallero.sdk.mc.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mc.MedicalCertificateFrameHandler
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The init block casts the context to Activity, so inflating this view with any other context
 * throws ClassCastException.
 */
class MedicalCertificateCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IMedicalCertificateScannerView {

    /**
     * Set only by attachViewModel; clicking cancel or flash earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IMedicalCertificateScannerView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: MedicalCertificateFrameHandler
    private lateinit var autoSnappingController: MedicalCertificateAutoSnappingController

    internal var binding: GalleroSdkMcCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Told about each auto-snap; its result is ignored, and the controller always receives false.
     */
    var snappingCallback: AutoSnappingCallback? = null

    init {
        binding = GalleroSdkMcCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // Portrait gives AspectRatio(3.0, 4.0). Landscape and any other orientation value give
        // AspectRatio(4.0, 3.0).
        val ratio = if ((context as Activity).resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            AspectRatio(SMALLER_SIZE, BIGGER_SIZE) else AspectRatio(BIGGER_SIZE, SMALLER_SIZE)
        binding.finderOverlay.setRequiredAspectRatios(listOf(ratio))

        binding.innerFinder.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // ConstraintLayout reads dimensionRatio as "width:height", so width and height are
            // used in that order. In portrait the ratio is 3x4, which gives "3.0:4.0", the same
            // shape as the portrait overlay. Check this against the finder overlay before
            // changing the order.
            params.dimensionRatio = "${ratio.width}:${ratio.height}"
            it.layoutParams = params
        }

        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // INVISIBLE rather than GONE, so the button keeps its space in the layout on devices
        // without a flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    /**
     * Runs from the camera-open callback. The flash value is applied only if the view model
     * already reports cameraOpened as true.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    /**
     * Flash is switched off before the JPEG bytes are handed to the view model.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        binding.galleroCameraView.useFlash(false)
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }

    /**
     * The frame handler must exist before the controller, since the controller is attached to it.
     * The result handler forwards each result and returns false.
     */
    private fun setMedicalCertificateScanner(scanner: MedicalCertificateScanner) {
        this.frameHandler = MedicalCertificateFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler { result ->
            viewModel.onResult(result)
            false
        }

        autoSnappingController = MedicalCertificateAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        autoSnappingController.setAutoSnappingCallback(object : AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
    }

    /**
     * If no lifecycle owner is found, nothing is collected and the permission placeholder never
     * changes. Collection stops with the owner's lifecycleScope.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(lifecycleScope)
        }
    }

    /**
     * Needs frameHandler and autoSnappingController already set, which attachViewModel does first.
     * Like the permission subscription, this is skipped when there is no lifecycle owner.
     */
    private fun subscribeViews(viewModel: IMedicalCertificateScannerView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraOpened.onEach {
                // true resumes the camera view and false pauses it, on each emission.
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)

            viewModel.flash.onEach { updateFlashState(it) }.launchIn(lifecycleScope)

            viewModel.hint.onEach {
                // An empty hint hides the view; any other text shows it.
                binding.hint.isVisible = it.isNotEmpty()
                binding.hint.text = it
            }.launchIn(lifecycleScope)

            // This flow and pictureProcessing both write frameHandler.isEnabled, so the latest
            // emission from either wins. For example, pictureProcessing turning false re-enables
            // frames even if shouldProcessFrames last emitted false.
            viewModel.shouldProcessFrames.onEach {
                frameHandler.isEnabled = it
            }.launchIn(lifecycleScope)

            viewModel.pictureProcessing.onEach {
                binding.progressView.isVisible = it
                binding.flashBtn.isEnabled = !it

                // Frame analysis and auto-snapping are turned off before the preview stops, so no
                // new snap starts mid-processing. When processing ends, focus is restored before
                // the preview restarts.
                if (it) {
                    frameHandler.isEnabled = false
                    autoSnappingController.setEnabled(false)
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.isEnabled = true
                    autoSnappingController.setEnabled(true)
                    binding.cameraTopToolbar.isVisible = true
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(lifecycleScope)
        }
    }

    /**
     * The placeholder with the enable-camera button is shown only while permission is not granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.isVisible = false
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    /**
     * While the camera is not open, both the button's checked state and the torch are left
     * unchanged.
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

    override fun attachViewModel(viewModel: IMedicalCertificateScannerView.ViewModel) {
        this.viewModel = viewModel
        setMedicalCertificateScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * CameraX is given the view-tree lifecycle owner when one is found; otherwise lifecycleOwner
     * is left unset. FILL_IN is the default preview mode, which setCameraPreviewMode can later
     * replace.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        val type = if (cameraUiSettings.useCameraX) {
            GalleroCameraContainerView.CameraType.CAMERA_X.also {
                findViewTreeLifecycleOwner()?.let { owner -> binding.galleroCameraView.lifecycleOwner = owner }
            }
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        }

        binding.galleroCameraView.setCameraType(type)
        binding.galleroCameraView.setPreviewMode(FinderFillMode.FILL_IN)
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // If encoding yields no bytes, the picture is dropped without telling the view
                // model, and the flash is not switched off.
                this@MedicalCertificateCameraView.onPictureTaken(image.encodeImage().getOrNull() ?: return, captureInfo)
            }
        })

        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Keep the top toolbar below the system bars when drawing edge-to-edge
        if (Build.VERSION.SDK_INT >= 35) {
            // Only the top toolbar is padded, by the system bars' top inset. Returning CONSUMED
            // stops child views from receiving these insets.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, insets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The camera is closed and the insets listener is removed before the base class detaches.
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
        // Any other mode leaves the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Maps the two enums by constant name; valueOf throws IllegalArgumentException if
        // FinderFillMode has no constant with that name.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

    companion object {
        /**
         * Sides of the finder ratio: the longer side is 4.0 and the shorter is 3.0.
         */
        const val BIGGER_SIZE = 4.0
        const val SMALLER_SIZE = 3.0
    }
}
