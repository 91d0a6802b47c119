/*
 * A camera screen for document data extraction that inflates its layout, wires the cancel, flash
 * and permission buttons to a view model, and attaches a frame handler that feeds camera frames to
 * the view model's extractor. Each extraction result goes back to the view model through handle.
 * The view model's flows then drive the camera: they resume or pause it, enable or disable frame
 * processing, switch the flash and show toasts for each extraction step. attachViewModel must run
 * before any click or camera-open callback, because those read the lateinit cameraViewModel.
 * Subscriptions are made only if a view tree lifecycle owner is found at attach time.
 */
package io.gallero.sdk.ui.view.documentdata

import camera.preview.FinderFillMode
import android.annotation.SuppressLint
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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkDocumentDataCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.FrameHandler
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.common.Result

/**
 * Implements the result handler so the frame handler created in setDocumentDataExtractor can
 * deliver its results straight to this view.
 */
class DocumentDataCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IDocumentDataCameraView,
    DocumentDataExtractorFrameHandler.ResultHandler {

    internal val binding: GalleroSdkDocumentDataCameraViewBinding

    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Stays null until attachViewModel sets an extractor, and is replaced each time a new
     * extractor is set.
     */
    private var frameHandler: DocumentDataExtractorFrameHandler? = null

    /**
     * Read by the click listeners, handle, doOnCameraOpened and updateFlashState, so all of them
     * need attachViewModel to have run first.
     */
    private lateinit var cameraViewModel: IDocumentDataCameraView.ViewModel

    private var permissionViewModel: IPermissionViewModel? = null

    /**
     * Colors and texts are read each time a toast is shown, so assigning a new configuration
     * affects the next toast.
     */
    var appearanceConfiguration: DocumentDataViewConfiguration = DocumentDataViewConfiguration.prepareDefault(context)

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkDocumentDataCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView
        // The lambda reads cameraViewModel only when the button is clicked, so the listener can be
        // set before a view model exists.
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener {
            cameraViewModel.onActivateCameraPermission()
        }
        val packageManager = context.packageManager
        val hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE instead of GONE keeps the button's space in the toolbar, so devices without a
        // flash get the same layout.
        binding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE

        // The finder frame uses a 320 by 218 ratio, about 1.47 times wider than it is tall.
        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    /**
     * Runs from the open callback set in initCameraView. It applies the view model's current flash
     * value, because updateFlashState ignores changes while the camera is reported closed.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    /**
     * Clears the old handler's result handlers and removes it from the camera before attaching a
     * new one, so attaching a second view model does not leave two handlers sending results.
     */
    private fun setDocumentDataExtractor(extractor: DocumentDataExtractor) {
        frameHandler?.run {
            clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(this)
        }
        frameHandler = DocumentDataExtractorFrameHandler.attach(binding.galleroCameraView, extractor)
            .also { it.addResultHandler(this) }
    }

    private fun showToast(toastText: String) {
        binding.documentDataToastView.apply {
            setToastBackgroundColor(appearanceConfiguration.tipBackgroundColor)
            setTextColor(appearanceConfiguration.tipTextColor)
            showToast(toastText, ToastView.Duration.SHORT)
        }
    }

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        // With no lifecycle owner, nothing is collected and the permission placeholder keeps the
        // visibility set in its layout.
        findViewTreeLifecycleOwner()?.also { owner ->
            fun <T> Flow<T>.launch(action: (T) -> Unit) =
                onEach(action).launchIn(owner.lifecycleScope)

            permissionViewModel.cameraPermissionGranted.launch { permissionGranted ->
                updateCameraPermissionView(permissionGranted)
            }
        }
    }

    /**
     * Every collection runs in the owner's lifecycleScope, so it is cancelled when that owner is
     * destroyed.
     */
    private fun subscribeViews(cameraViewModel: IDocumentDataCameraView.ViewModel) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val lifecycleScope = lifecycleOwner.lifecycleScope

        fun <T> Flow<T>.launch(action: (T) -> Unit) = onEach(action).launchIn(lifecycleScope)

        cameraViewModel.cameraOpened.launch { cameraOpened ->
            if (cameraOpened) {
                binding.galleroCameraView.onResume()
            } else {
                binding.galleroCameraView.onPause()
            }
        }
        // A true value turns frame processing off. If no handler is attached yet, the value is
        // dropped.
        cameraViewModel.stopNewFrames.launch { stopNewFrames ->
            frameHandler?.isEnabled = !stopNewFrames
        }
        cameraViewModel.flash.launch { flash -> updateFlashState(flash) }
        cameraViewModel.extractionStep.launch { extractionStep ->
            when (extractionStep) {
                DocumentDataExtractionStep.INITIAL -> {
                    showToast(appearanceConfiguration.startScanningTitle)
                }
                DocumentDataExtractionStep.FRONT_DONE -> {
                    showToast(appearanceConfiguration.scanBackSideTitle)
                }
                DocumentDataExtractionStep.BACK_DONE -> {
                    // After the back side is done, the prompt asks for the front side, which is
                    // the side still missing.
                    showToast(appearanceConfiguration.scanFrontSideTitle)
                }
                DocumentDataExtractionStep.ALL_DONE -> {
                    showToast(appearanceConfiguration.scannedEverythingTitle)
                }
                else -> {}
            }
        }
    }

    /**
     * Only the placeholder's visibility changes. The camera is opened and paused through the
     * cameraOpened flow.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * The flash change is skipped while the camera is closed. For example, flash=true before
     * opening leaves the button unchecked until doOnCameraOpened applies it again.
     */
    private fun updateFlashState(flash: Boolean) {
        if (cameraViewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The extractor is set before subscribing, so the first stopNewFrames value finds a frame
     * handler to enable or disable.
     */
    override fun attachViewModel(viewModel: IDocumentDataCameraView.ViewModel) {
        this.cameraViewModel = viewModel
        setDocumentDataExtractor(viewModel.extractor)
        subscribeViews(viewModel)
    }

    @SuppressLint("RestrictedApi")
    override fun handle(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean {
        cameraViewModel.documentExtracted(result)
        return false
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Converts by constant name, so a preview mode without a FinderFillMode constant of the
        // same name makes valueOf throw IllegalArgumentException.
        binding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

    /**
     * With CameraX, the lifecycle owner is handed to the camera view if one is found. If not,
     * CameraX is still selected but no owner is set. The preview mode is always FILL_IN here.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        val cameraType = if (cameraUiSettings.useCameraX) {
            findViewTreeLifecycleOwner()?.let { lifecycleOwner -> binding.galleroCameraView.lifecycleOwner = lifecycleOwner }
            CameraType.CAMERA_X
        } else {
            CameraType.CWAC_CAMERA
        }
        binding.galleroCameraView.setCameraType(cameraType)
        setCameraPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    // On Android 15 and later, pads the top toolbar by the system bars inset.
    @SuppressLint("NewApi")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, barsInsets.top, 0, 0)
                // Returning CONSUMED stops the child views from receiving these insets again.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Closes the camera and removes the insets listener before the superclass detaches, so the
     * camera is not left open after the view is gone.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Shared by every instance and passed as the only aspect ratio the finder overlay accepts.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }
}
