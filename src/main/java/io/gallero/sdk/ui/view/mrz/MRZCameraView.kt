/*
 * A FrameLayout that builds the MRZ scanning camera screen, links its buttons to a camera view
 * model and a permission view model, and passes every scan result from the frame handler to the
 * camera view model. The view models drive the screen through flows: cameraOpened resumes or
 * pauses the preview, stopNewFrames switches the frame handler, flash sets the torch, and
 * cameraPermissionGranted shows or hides the placeholder. These flows are collected only when the
 * view already has a lifecycle owner, so the attach methods and initCameraView belong after the
 * view is in an attached hierarchy. attachViewModel must run before any button click or camera
 * open, because those paths read cameraViewModel.
 */
package io.gallero.sdk.ui.view.mrz

import camera.preview.FinderFillMode
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScannerResult

open class MRZCameraView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs), IMRZCameraView, MrzScannerFrameHandler.ResultHandler {

    companion object {
        /**
         * The finder overlay needs a wide strip, 296 by 60, which is a width-to-height ratio of
         * about 4.93 to 1.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }

    val cameraBinding: GalleroSdkMrzCameraViewBinding
    val descriptionBinding: GalleroSdkMrzDescriptionViewBinding
    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * This is lateinit, so the cancel and flash clicks, doOnCameraOpened and handle all throw
     * until attachViewModel has set it.
     */
    lateinit var cameraViewModel: IMRZCameraView.ViewModel
    lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var mrzScannerFrameHandler: MrzScannerFrameHandler

    /**
     * The init block calls this while the superclass is still being constructed, so an override
     * must return a constant and not read subclass state; its layout must also contain
     * R.id.cameraRootLayout.
     */
    open fun getLayoutRes(): Int {
        return R.layout.gallero_sdk_mrz_camera_view
    }

    init {
        // The layout is inflated straight into this view, and then the binding is taken from its
        // cameraRootLayout child. If that id is missing, the !! throws.
        cameraBinding = GalleroSdkMrzCameraViewBinding.bind(
            LayoutInflater.from(context).inflate(
                getLayoutRes(), this, true,
            ).findViewById<View>(R.id.cameraRootLayout)!!,
        )
        // The description views are bound from the same root, so they must be part of the camera
        // layout.
        descriptionBinding = GalleroSdkMrzDescriptionViewBinding.bind(cameraBinding.root)
        permissionBinding = cameraBinding.cameraPermissionView
        cameraBinding.cancelView.setOnClickListener {
            cameraViewModel.onCancelClicked()
        }
        cameraBinding.flashBtn.setOnClickListener {
            cameraViewModel.onFlashClicked()
        }
        // Uses invisible rather than gone, so the button keeps its space on devices without a
        // flash.
        cameraBinding.flashBtn.isInvisible = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
    }

    /**
     * This is the open callback set in initCameraView. It applies the current flash value again,
     * because updateFlashState ignores changes that arrive while the camera is closed.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun setMrzScanner(mrzScanner: MrzScanner) {
        // Attaches the scanner to the camera view and registers this view, so every processed
        // frame ends up in handle.
        this.mrzScannerFrameHandler = MrzScannerFrameHandler.attach(cameraBinding.galleroCameraView, mrzScanner).also {
            it.addResultHandler(this)
        }
    }

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        // With no lifecycle owner, for example before the view is attached, nothing is collected
        // and no error is raised.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { coroutineScope ->
            permissionViewModel.cameraPermissionGranted.onEach { enabled ->
                updateCameraPermissionView(enabled)
            }.launchIn(coroutineScope)
        }
    }

    private fun subscribeViews(cameraViewModel: IMRZCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { coroutineScope ->
            cameraViewModel.cameraOpened.onEach { cameraOpened ->
                if (cameraOpened) {
                    cameraBinding.galleroCameraView.onResume()
                } else {
                    cameraBinding.galleroCameraView.onPause()
                }
            }.launchIn(coroutineScope)
            // When stopNewFrames is true the handler is disabled, and when it is false the handler
            // is enabled again. This collector reads mrzScannerFrameHandler, so setMrzScanner has
            // to run first.
            cameraViewModel.stopNewFrames.onEach { stopNewFrames ->
                mrzScannerFrameHandler.isEnabled = (!stopNewFrames)
            }.launchIn(coroutineScope)
            cameraViewModel.flash.onEach { flash ->
                updateFlashState(flash)
            }.launchIn(coroutineScope)
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, both the button state and the torch are left unchanged.
        if (cameraViewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IMRZCameraView.ViewModel) {
        this.cameraViewModel = viewModel
        // The scanner is set before subscribeViews, because the stopNewFrames collector needs the
        // frame handler to exist.
        setMrzScanner(mrzScanner = viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Every result, success or failure, is sent on to the view model.
     */
    override fun handle(result: Result<MrzScannerResult>, frame: FrameHandler.Frame): Boolean {
        cameraViewModel.mrzCodeScanned(result)
        return false
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {

        val defaultCameraType = GalleroCameraContainerView.CameraType.CWAC_CAMERA

        // CameraX gets the lifecycle owner only if one is found; otherwise the type is still
        // switched to CAMERA_X but no owner is assigned.
        cameraBinding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    cameraBinding.galleroCameraView.lifecycleOwner = lifecycleOwner
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                defaultCameraType
            },
        )
        // Fill-in is the starting preview mode, and setCameraPreviewMode can replace it later.
        cameraBinding.galleroCameraView.setPreviewMode(FinderFillMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On API 35 and above, the toolbar gets top padding equal to the system bar height.
        // CONSUMED stops the insets from reaching child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                cameraBinding.cameraTopToolbar.setPadding(
                    0,
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    0,
                    0,
                )
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed and the insets listener removed before the superclass handles the
        // detach.
        cameraBinding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        // Any other mode calls no lock at all.
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> {
                cameraBinding.galleroCameraView.lockToPortrait(true)
            }
            OrientationMode.LANDSCAPE -> {
                cameraBinding.galleroCameraView.lockToLandscape(true)
            }
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // The enum is mapped by constant name, so valueOf throws IllegalArgumentException if a
        // CameraPreviewMode name has no match in FinderFillMode.
        cameraBinding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }

    /**
     * The placeholder is hidden when permission is granted and shown otherwise. Subclasses can
     * override this method to change that behaviour.
     */
    open fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.isGone = true
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }
}
