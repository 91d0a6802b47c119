/*
 * Shows a camera preview for scanning health insurance cards, with a fixed-ratio finder overlay,
 * flash and cancel buttons, a camera-permission panel and a text line that follows each
 * recognition status. A host must call attachViewModel, attachPermissionViewModel and
 * initCameraView. attachViewModel attaches a frame handler to the camera view using the view
 * model's scanner. Each recognition result then reaches handle, which posts a text update to the
 * UI thread and forwards the result to the view model. The view model's flows open or pause the
 * camera, stop new frames and switch the flash, and they are collected only while a view-tree
 * lifecycle owner can be found.
 */
package io.gallero.sdk.ui.view.hic

import camera.preview.FinderFillMode
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.common.ExtractionResult
import kotlin.math.roundToInt

internal class HealthInsuranceCardCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    IHealthInsuranceCardCameraView, HealthInsuranceCardScannerFrameHandler.ResultHandler {

    companion object {
        /**
         * The only required ratio given to the finder overlay in init: 320 wide by 218 high, so
         * the finder is about 1.47 times as wide as it is tall.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    internal val cameraBinding = GalleroSdkHicCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding = cameraBinding.cameraPermissionView
    /**
     * Binds to the same root as the camera layout, so the description views are found inside that
     * layout rather than inflated separately.
     */
    internal val descriptionBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

    /**
     * Only attachViewModel sets this. A click, a camera-open callback, a flash update or a scan
     * result that arrives before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IHealthInsuranceCardCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Created in setHicScanner, which attachViewModel runs before subscribeViews. The
     * stopNewFrames collector needs it to exist already.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler

    /**
     * These four texts take priority when non-empty; otherwise showCurrentDetectionStatus falls
     * back to the matching theme attribute.
     */
    var detectionStatusFailedDetectionText: String = ""
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    var detectionStatusDefaultText: String = ""

    init {
        val finderBottomPlaceholder = cameraBinding.finderBottomPlaceholder
        // The placeholder's height can only be trusted once it has been laid out with no layout
        // pending; in every other case the check waits for the first layout pass.
        if (ViewCompat.isLaidOut(finderBottomPlaceholder) && !finderBottomPlaceholder.isLayoutRequested) {
            // A placeholder shorter than the extended inset widens the finder's bottom inset to
            // that dimension, rounded: for example, 47.6 px becomes 48.
            if (finderBottomPlaceholder.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                cameraBinding.finderOverlay.setFinderInset(
                    bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                )
            }
        } else {
            // if not measured yet, wait for it, then set the insets
            finderBottomPlaceholder.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the inset check a one-shot that runs only
                    // on the first layout change.
                    v.removeOnLayoutChangeListener(this)
                    if (v.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                        cameraBinding.finderOverlay.setFinderInset(
                            bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                        )
                    }
                }
            })
        }

        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        val flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE, not GONE, so the button keeps its space in the layout even on devices without
        // a flash.
        cameraBinding.flashBtn.visibility = if (flashAvailable) View.VISIBLE else View.INVISIBLE

        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        // The top toolbar counts as the finder overlay's top safe area.
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    /**
     * Runs through the open callback registered in initCameraView. Flash is reapplied here because
     * updateFlashState does nothing while cameraOpened is false, and it still applies only if
     * cameraOpened is true at this moment.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)

        updateFlashState(viewModel.flash.value)

        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        // The handler is bound to the camera view and given the scanner; registering this view
        // means handle receives each result.
        healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(
            cameraBinding.galleroCameraView,
            healthInsuranceCardScanner,
        )

        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    /**
     * For every known status, a non-empty custom text wins; otherwise the string resource named by
     * a theme attribute is shown.
     */
    private fun showCurrentDetectionStatus(status: EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus?) {
        // A missing status leaves the current description unchanged
        if (status == null) {
            return
        }
        when (status) {
            EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.FAILED_DETECTION -> {
                if (detectionStatusFailedDetectionText != "") {
                    descriptionBinding.finderDescription.text = detectionStatusFailedDetectionText
                } else {
                    val array = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_failed_detection_text))
                    val resourceId = try {
                        // The TypedArray is recycled in finally, so it is released even if reading
                        // the resource id throws.
                        array.getResourceId(0, 0)
                    } finally {
                        array.recycle()
                    }
                    descriptionBinding.finderDescription.setText(resourceId)
                }
            }

            EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.INCOMPLETE_VALIDATION -> {
                if (detectionStatusFailedValidationText != "") {
                    descriptionBinding.finderDescription.text = detectionStatusFailedValidationText
                } else {
                    val array = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_failed_validation_text))
                    val resourceId = try {
                        array.getResourceId(0, 0)
                    } finally {
                        array.recycle()
                    }
                    descriptionBinding.finderDescription.setText(resourceId)
                }
            }

            EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.SUCCESS -> {
                if (detectionStatusSuccessText != "") {
                    descriptionBinding.finderDescription.text = detectionStatusSuccessText
                } else {
                    val array = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_success_text))
                    val resourceId = try {
                        array.getResourceId(0, 0)
                    } finally {
                        array.recycle()
                    }
                    descriptionBinding.finderDescription.setText(resourceId)
                }
            }

            else -> {
                if (detectionStatusDefaultText != "") {
                    descriptionBinding.finderDescription.text = detectionStatusDefaultText
                } else {
                    val array = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_finder_description))
                    val resourceId = try {
                        array.getResourceId(0, 0)
                    } finally {
                        array.recycle()
                    }
                    descriptionBinding.finderDescription.setText(resourceId)
                }
            }
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, the function returns and the permission panel is never
        // updated.
        viewModel.cameraPermissionGranted.onEach {
            updateCameraPermissionView(it)
        }.launchIn(findViewTreeLifecycleOwner()?.lifecycleScope ?: return)
    }

    private fun subscribeViews(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        // The camera is resumed when cameraOpened emits true and paused when it emits false. Each
        // later launchIn also returns early if no lifecycle owner is found, so with no owner none
        // of the three flows is collected.
        viewModel.cameraOpened.onEach {
            if (it) {
                cameraBinding.galleroCameraView.onResume()
            } else {
                cameraBinding.galleroCameraView.onPause()
            }
        }.launchIn(findViewTreeLifecycleOwner()?.lifecycleScope ?: return)

        viewModel.stopNewFrames.onEach {
            // true in stopNewFrames disables the frame handler, and false enables it again.
            healthInsuranceCardScannerFrameHandler.isEnabled = (!it)
        }.launchIn(findViewTreeLifecycleOwner()?.lifecycleScope ?: return)

        viewModel.flash.onEach {
            updateFlashState(it)
        }.launchIn(findViewTreeLifecycleOwner()?.lifecycleScope ?: return)
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.root.visibility = View.GONE
        } else {
            permissionBinding.root.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed are dropped, and doOnCameraOpened
        // reapplies them on open. Both the toggle state and the camera flash are set together.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        // The order matters: viewModel must be set before setHicScanner, and the handler must
        // exist before subscribeViews reads it.
        this.viewModel = viewModel

        setHicScanner(
            viewModel.scanner
        )

        subscribeViews(viewModel)
    }

    override fun handle(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>): Boolean {
        // post runs each text update on the view's UI thread, whatever thread handle is called on.
        // A Failure passes null and leaves the current text unchanged.
        when (result) {
            is ExtractionResult.Success -> {
                descriptionBinding.finderDescription.post {
                    showCurrentDetectionStatus(
                        result.value?.status
                    )
                }
            }

            is ExtractionResult.Failure -> {
                descriptionBinding.finderDescription.post {
                    showCurrentDetectionStatus(
                        null
                    )
                }
            }
        }

        // Every result, Success or Failure, is forwarded to the view model after the text update
        // has been queued.
        viewModel.healthInsuranceCardScanned(result)

        return false
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // With CameraX, the lifecycle owner is set only if one is found now; CAMERA_X is selected
        // even when it is not.
        cameraBinding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                findViewTreeLifecycleOwner()?.let {
                    cameraBinding.galleroCameraView.lifecycleOwner = it
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )

        // FILL_IN is the starting preview mode; setCameraPreviewMode can replace it later.
        cameraBinding.galleroCameraView.setPreviewMode(FinderFillMode.FILL_IN)

        cameraBinding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On API 35 and above, the toolbar gets top padding equal to the system-bar top inset (63
        // px of status bar gives 63 px of padding, with 0 on the other sides). The insets are
        // consumed, so children do not receive them.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                cameraBinding.cameraTopToolbar.setPadding(0, systemBars.top, 0, 0)

                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed and the insets listener cleared before the superclass detaches.
        cameraBinding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        // Only PORTRAIT and LANDSCAPE lock the camera; any other mode leaves its orientation
        // unchanged.
        when (cameraOrientationMode) {
            OrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            OrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(
                true
            )

            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Maps by constant name, so valueOf throws IllegalArgumentException if FinderFillMode has
        // no constant with the same name.
        cameraBinding.galleroCameraView.setPreviewMode(FinderFillMode.valueOf(cameraPreviewMode.name))
    }
}
