/*
 * A FrameLayout that hosts a barcode scanner camera preview, a description panel under the finder,
 * a top toolbar with cancel and flash buttons, and a camera-permission placeholder. User actions
 * and scanner callbacks are forwarded to a view model, and that view model's flows drive camera
 * resume and pause, frame processing, flash, auto snapping and the barcode filter. Callers must
 * call attachViewModel and attachPermissionViewModel before any click or camera callback runs,
 * because those paths read lateinit fields. Both subscriptions use the view tree's lifecycle
 * owner, so they only start if one can be found at attach time. Overlay style fields are read by
 * an appearance delegate whenever a polygon or label is styled, and each unset field falls back to
 * the default style.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BarcodeCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    IBarcodeCameraView {

    /**
     * Inflated and attached to this view in init; the permission and description bindings hang off
     * views inside it.
     */
    internal var cameraBinding: GalleroSdkBarcodeCameraViewBinding
    /**
     * Not inflated on its own: it points at the placeholder that is already nested in the camera
     * layout.
     */
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Inflated with the scanner view as parent only for layout params, not attached; it is then
     * added as the finder's bottom placeholder.
     */
    internal val descriptionBinding: GalleroSdkBarcodeDescriptionViewBinding

    /**
     * Set only by attachViewModel; the click listeners, scanner callbacks and updateFlashState
     * dereference it, so any of them firing earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IBarcodeCameraView.ViewModel
    /**
     * Set only by attachPermissionViewModel; the enable-camera button reads it on click.
     */
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Overlay overrides: null keeps the delegate's default value. The setters below only store a
     * value, and it takes effect the next time the delegate, installed in
     * subscribePermissionViewModel, is asked for a style.
     */
    internal var overlayStrokeWidth: Float? = null
    internal var overlayPolygonColor: Int? = null
    internal var overlayHighlightedPolygonColor: Int? = null
    internal var overlayTextColor: Int? = null
    internal var overlayTextHighlightedColor: Int? = null
    internal var overlayTextContainerColor: Int? = null
    internal var overlayTextContainerHighlightedColor: Int? = null
    internal var overlayTextFormat: BarcodeOverlayTextFormat? = null

    init {
        // attachToParent is true, so the layout root becomes a child of this FrameLayout.
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(LayoutInflater.from(context), cameraBinding.barcodeScannerView, false)
        permissionBinding = cameraBinding.cameraPermissionView

        // Add the description view at the bottom
        cameraBinding.barcodeScannerView.finderViewController.addBottomPlaceholder(descriptionBinding.root)

        // Extend `setFinderInset` if the height of the description view is lower than the expected height
        descriptionBinding.root.doOnLayout {
            // Example: if the dimension resolves to 120.4 px and the description measures 80 px,
            // the bottom inset becomes 120; at 150 px nothing is changed. The block runs once, on
            // the first layout.
            val defaultHeight = resources.getDimension(R.dimen.extended_bottom_finder_inset)
            if (it.height < defaultHeight) {
                cameraBinding.barcodeScannerView.finderViewController
                    .setFinderInset(bottom = defaultHeight.roundToInt())
            }
        }

        cameraBinding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        // isInvisible keeps the button's space in the toolbar layout when the device reports no
        // flash feature.
        cameraBinding.flashBtn.isInvisible =
            !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

        cameraBinding.barcodeScannerView.finderViewController.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    /**
     * The resultHandler property is declared after init, but it is initialized during
     * construction, before attachViewModel can reach this call.
     */
    private fun setBarcodeScanner(barcodeScanner: BarcodeScanner) =
        cameraBinding.barcodeScannerView.initScanningBehavior(barcodeScanner, resultHandler, object : IBarcodeScannerViewCallback {
            override fun onCameraOpen() {
                // With CameraX the open is handled at once; otherwise flash sync and the view
                // model notification wait CAMERA_OPENED_DELAY_MILLIS.
                if (cameraBinding.barcodeScannerView.usesCameraX()) {
                    doOnCameraOpen()
                } else {
                    cameraBinding.barcodeScannerView.postDelayed({ doOnCameraOpen() }, CAMERA_OPENED_DELAY_MILLIS)
                }
            }

            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // Flash is turned off after every picture. If encoding fails, getOrNull yields
                // null and the method returns without calling pageSnapped.
                cameraBinding.barcodeScannerView.viewController.useFlash(false)
                viewModel.pageSnapped(image.encodeImage().getOrNull() ?: return, captureInfo.imageOrientation)
            }

            override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
            }
        })

    /**
     * updateFlashState acts only when cameraOpened is already true. Because it runs before
     * onCameraOpened, flash is reapplied here only if the view model reported the camera open
     * earlier.
     */
    private fun doOnCameraOpen() {
        // update flash state
        updateFlashState(viewModel.flash.value)
        viewModel.onCameraOpened()
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, for example before the view is in a hierarchy, the
        // permission flow is never collected and nothing retries.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(scope)
        }

        // Installed here, so the overlay overrides apply only after attachPermissionViewModel has
        // run.
        cameraBinding.barcodeScannerView.selectionOverlayController
            .setBarcodeAppearanceDelegate(object : BarcodePolygonsView.BarcodeAppearanceDelegate {
                override fun getPolygonStyle(
                    defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonsView.BarcodePolygonStyle {
                    // One polygon color sets both fill and stroke, and likewise for the
                    // highlighted pair; the stroke width override is independent.
                    return defaultStyle.copy(
                        strokeWidth = overlayStrokeWidth ?: defaultStyle.strokeWidth,
                        fillColor = overlayPolygonColor ?: defaultStyle.fillColor,
                        fillHighlightedColor = overlayHighlightedPolygonColor ?: defaultStyle.fillHighlightedColor,
                        strokeColor = overlayPolygonColor ?: defaultStyle.strokeColor,
                        strokeHighlightedColor = overlayHighlightedPolygonColor ?: defaultStyle.strokeHighlightedColor
                    )
                }

                override fun getTextViewStyle(
                    defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonsView.BarcodeTextViewStyle {
                    return defaultStyle.copy(
                        textColor = overlayTextColor ?: defaultStyle.textColor,
                        textHighlightedColor = overlayTextHighlightedColor ?: defaultStyle.textHighlightedColor,
                        textContainerColor = overlayTextContainerColor ?: defaultStyle.textContainerColor,
                        textContainerHighlightedColor = overlayTextContainerHighlightedColor ?: defaultStyle.textContainerHighlightedColor,
                        textFormat = overlayTextFormat ?: defaultStyle.textFormat
                    )
                }
            })
    }

    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        // As with the permission flow, nothing is collected if no lifecycle owner exists when
        // attachViewModel runs.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraOpened.onEach {
                // true resumes the preview controller and false pauses it, so camera state follows
                // the view model, not the host lifecycle.
                if (it) cameraBinding.barcodeScannerView.viewController.onResume()
                else cameraBinding.barcodeScannerView.viewController.onPause()
            }.launchIn(this)
            viewModel.stopNewFrames.onEach {
                // Inverted: a true value from stopNewFrames disables frame processing.
                cameraBinding.barcodeScannerView.viewController.setFrameProcessingEnabled(!it)
            }.launchIn(this)
            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(this)
            viewModel.autoSnapEnabled.onEach {
                cameraBinding.barcodeScannerView.viewController.setAutoSnappingEnabled(it)
            }.launchIn(this)
            viewModel.barcodeFilter.onEach { barcodeFilter: IBarcodeFilter? ->
                cameraBinding.barcodeScannerView.viewController.setBarcodeFilter(barcodeFilter)
            }.launchIn(this)
        }
    }

    /**
     * On grant, the placeholder is hidden and only the CameraX path restarts the preview; on
     * denial, only the placeholder is shown again.
     */
    private fun updateCameraPermissionView(isCameraGranted: Boolean) {
        if (isCameraGranted) {
            permissionBinding.cameraPermissionView.isVisible = false
            if (cameraBinding.barcodeScannerView.usesCameraX()) {
                cameraBinding.barcodeScannerView.viewController.restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    /**
     * The view model is stored before the scanner is set up, so the callbacks and the result
     * handler can read it.
     */
    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        this.viewModel = viewModel
        setBarcodeScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * Flash changes that arrive while the camera is closed leave both the button and the torch
     * untouched; doOnCameraOpen reapplies the current value later.
     */
    private fun updateFlashState(useFlash: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = useFlash
            cameraBinding.barcodeScannerView.viewController.useFlash(useFlash)
        }
    }

    /**
     * initCamera runs first, and the preview mode is then forced to FILL_IN; a later
     * setCameraPreviewMode call overrides it.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.barcodeScannerView.initCamera(cameraUiSettings)
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(CameraPreviewMode.FILL_IN)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraZoomRatio(zoomRatio: Float) {
        cameraBinding.barcodeScannerView.cameraConfiguration.physicalZoomRatio = zoomRatio
    }

    override fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.barcodeScannerView.cameraConfiguration.physicalZoomRange = zoomRange
    }

    override fun setCameraOrientationMode(cameraOrientationMode: OrientationMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.cameraOrientationMode = cameraOrientationMode
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.cameraConfiguration.cameraModule = cameraModule
    }

    override fun setSelectionOverlayEnabled(enabled: Boolean) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setEnabled(enabled)
    }

    /**
     * Only stored; see the overlay fields above.
     */
    override fun setSelectionOverlayPolygonColor(color: Int) {
        overlayPolygonColor = color
    }

    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        overlayHighlightedPolygonColor = color
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        overlayTextColor = color
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        overlayTextHighlightedColor = color
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        overlayTextContainerColor = color
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        overlayTextContainerHighlightedColor = color
    }

    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        overlayTextFormat = format
    }

    override fun lockMinFocusDistance(lockMinFocusDistance: Boolean) {
        cameraBinding.barcodeScannerView.cameraConfiguration.lockMinFocusDistance(lockMinFocusDistance)
    }

    /**
     * Passed straight to the controller as a scanning interval in milliseconds.
     */
    override fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) {
        cameraBinding.barcodeScannerView.viewController.setBarcodeScanningInterval(scanningIntervalInMs)
    }

    override fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
        cameraBinding.barcodeScannerView.selectionOverlayController
            .setBarcodeHighlightedDelegate(barcodeHighlightDelegate)
    }

    /**
     * Each result is forwarded to the view model, and the second argument is ignored; the handler
     * always returns false.
     */
    private val resultHandler: BarcodeScannerFrameHandler.ResultHandler = BarcodeScannerFrameHandler.ResultHandler { result, _ ->
        viewModel.barcodeScanned(result)
        false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API level VANILLA_ICE_CREAM and up: the toolbar is padded by the top system bar
        // inset, and the insets are returned as consumed, so child views do not receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Apply the top system bar inset as padding of the toolbar
            ViewCompat.setOnApplyWindowInsetsListener(this@BarcodeCameraView) { _, insets: WindowInsetsCompat ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                cameraBinding.cameraTopToolbar.setPadding(0, systemBarsInsets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed and the insets listener removed before super runs; reattaching
        // installs the listener again in onAttachedToWindow.
        cameraBinding.barcodeScannerView.viewController.closeCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this@BarcodeCameraView, null)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Wait used before handling camera open when the scanner is not using CameraX.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
