/*
 * attach binds the scanner view to the custom lifecycle owner, starts the camera and scanning,
 * applies the creation parameters and then installs the channel handler. Every configuration,
 * whether from creation or from didUpdateWidget, goes through updateConfiguration. It compares the
 * new configuration with currentConfiguration, applies only what changed to camera, scanner and
 * contour, and stores it; onCameraOpen and snapDocument read that stored value later. Work runs in
 * the caller's scope: snapping and scanning on the Default dispatcher, with channel calls and view
 * changes switched back to Main.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.util.TypedValue
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.common.toMap
import io.gallero.sdk.barcode.R
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.flutter.camera.config.ContourColors
import io.gallero.sdk.flutter.camera.config.ContourConfiguration
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.DocumentScannerConfiguration
import io.gallero.sdk.flutter.toDocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The document detector of the camera platform view ("detectorType": "document"), built as
 * [BarcodeDetector] is: the classic [DocumentScannerView] with the view's configuration
 * ([DocumentClassicCameraConfiguration]), its events on the camera channel (onCameraOpen,
 * onPictureTaken with a [SnappedDocumentResult], onError) and the takePicture / didUpdateWidget
 * calls.
 */
class DocumentDetector(
    private val wrapper: LifecycleOwnerWrapper<DocumentScannerView>,
    private val coroutineScope: CoroutineScope,
    val cameraChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    private val documentScanner: DocumentScanner,
    override val gson: Gson
) : IDetectorWrapper, CoroutineScope {

    /**
     * Borrows the owner's scope, so launches here end when that scope is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val scannerView: DocumentScannerView = wrapper.view
    /**
     * Channel calls and view changes are made on this dispatcher.
     */
    private val returnContext = Dispatchers.Main

    /** Last applied configuration; each update is compared against it. */
    private var currentConfiguration: DocumentClassicCameraConfiguration? = null

    /**
     * Looked up on each access; the !! throws if the scanner layout has no such view.
     */
    private val cameraXView: GalleroCameraContainerView
        get() = scannerView.findViewById(R.id.gallero_camera_view)!!

    /**
     * Whether the device has flash hardware, not whether the flash is on.
     */
    override val isFlashAvailable: Boolean
        get() = scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    private val cameraCallback = object : IDocumentScannerViewCallback {
        // The camera forgets its settings when it opens, so the stored configuration is applied again.
        override fun onCameraOpen() {
            launch(returnContext) {
                // Passing null as the old configuration makes every value that is set count as
                // changed, so flash, zoom and detection are all pushed again.
                currentConfiguration?.let { applyCameraParameters(it, null) }
                cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable)
            }
        }

        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Rotating and scanning run on Default; only the channel calls switch to Main.
            launch(Dispatchers.Default) {
                try {
                    val snapped = snapDocument(image, captureInfo)
                    withContext(returnContext) {
                        // The snapped result goes over as a JSON string.
                        cameraChannel.callMethodSync<Any>("onPictureTaken", snapped.toJson().toString())
                    }
                } catch (error: Throwable) {
                    // A failure in decoding, rotating or scanning is reported as onError instead
                    // of onPictureTaken.
                    withContext(returnContext) { invokeErrorCallback(error) }
                }
                // This sits outside the try, so the preview restarts after success and failure
                // alike.
                withContext(returnContext) { scannerView.viewController.startPreview() }
            }
        }
    }

    /**
     * The picture as it is seen (turned by its capture orientation), and, when
     * detectDocumentAfterSnap is set, the document the scanner finds on it and its crop.
     */
    private fun snapDocument(image: ByteArray, captureInfo: CaptureInfo): SnappedDocumentResult {
        // Maps the capture orientation in degrees: 90 and 180 turn clockwise, and 270 turns a
        // quarter back. 0 or any other value leaves the picture as it is.
        val rotation = when (captureInfo.imageOrientation) {
            90 -> ImageRotation.CLOCKWISE_90
            180 -> ImageRotation.CLOCKWISE_180
            270 -> ImageRotation.COUNTERCLOCKWISE_90
            else -> ImageRotation.NONE
        }
        val encoded = ImageRef.fromEncodedBuffer(image)
        // With no rotation, the decoded reference is the result. Otherwise the rotated copy is,
        // and the unrotated reference is closed once the copy exists.
        val original = if (rotation == ImageRotation.NONE) encoded else
            GalleroSdkImageManipulator.create().rotate(encoded, rotation).getOrThrow().also { encoded.close() }
        // If there is no configuration yet, or the flag is unset or false, only the picture is
        // returned.
        if (currentConfiguration?.scannerConfiguration?.detectDocumentAfterSnap != true) {
            return SnappedDocumentResult(original)
        }
        // A scan failure throws and reaches the catch in onPictureTaken.
        val scanned = documentScanner.scan(original).getOrThrow()
        return SnappedDocumentResult(original, scanned.detectionResult, scanned.croppedImage)
    }

    private fun applyCameraParameters(
        newConfig: DocumentClassicCameraConfiguration,
        oldConfig: DocumentClassicCameraConfiguration?
    ) {
        // Flash is pushed only when it changed and is set; a null new value leaves the flash as it
        // is.
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let { scannerView.viewController.useFlash(it) }
        }
        // For example, 0.5 gives 0.5 * 11 + 1 = 6.5; a null factor leaves the zoom unchanged.
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            // [0, 1] maps to a physical zoom of [1, 12], as in the barcode detector
            newConfig.cameraZoomFactor?.let { cameraXView.setPhysicalZoom(it * 11 + 1) }
        }
        // On the first configuration, detection is always set, even when it equals the view's
        // default.
        if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
            scannerView.viewController.setFrameProcessingEnabled(newConfig.detectionEnabled)
        }
    }

    private fun updateConfiguration(params: HashMap<String, Any>) {
        val newConfig = params.toDocumentClassicCameraConfiguration(gson)
        // Compared against the previous configuration before that one is replaced at the end.
        applyCameraParameters(newConfig, currentConfiguration)
        // The live resolution is set only when it changed and is non-null.
        if (newConfig.scannerResolution != currentConfiguration?.scannerResolution) {
            newConfig.scannerResolution?.let { cameraXView.setLiveScannerResolution(it) }
        }
        // Without scannerConfiguration, the scanner keeps its previous settings.
        newConfig.scannerConfiguration?.let { updateScannerConfiguration(it) }
        // The contour is redone on every update; a missing autoSnapEnabled counts as manual mode.
        configurePolygon(newConfig.contourConfiguration, newConfig.scannerConfiguration?.autoSnapEnabled == true)
        // Stored last, so everything above still compares with the previous configuration.
        currentConfiguration = newConfig
    }

    private fun updateScannerConfiguration(configuration: DocumentScannerConfiguration) {
        // These are the view controller's settings; the detector's own parameters are set below.
        val controller = scannerView.viewController
        configuration.autoSnapEnabled?.let { controller.setAutoSnappingEnabled(it) }
        configuration.autoSnapSensitivity?.let { controller.setAutoSnappingSensitivity(it) }
        configuration.ignoreOrientationMismatch?.let { controller.setIgnoreOrientationMismatch(it) }
        configuration.requiredAspectRatios?.let { controller.setRequiredAspectRatios(it) }
        try {
            // Starts from a copy of the scanner's current configuration, so fields that are not
            // given keep their values. Scores are truncated, for example 75.9 becomes 75.
            val scannerConfiguration = documentScanner.copyCurrentConfiguration().apply {
                configuration.acceptedAngleScore?.let { parameters.acceptedAngleScore = it.toInt() }
                configuration.acceptedSizeScore?.let { parameters.acceptedSizeScore = it.toInt() }
                configuration.ignoreOrientationMismatch?.let { parameters.ignoreOrientationMismatch = it }
                configuration.requiredAspectRatios?.let { parameters.aspectRatios = it }
                configuration.partiallyVisibleDocumentConfiguration?.let { partiallyVisibleDocumentConfiguration = it }
            }
            documentScanner.setConfiguration(scannerConfiguration).getOrThrow()
        } catch (error: Throwable) {
            // A rejected configuration is reported as onError and not thrown, so
            // updateConfiguration still goes on to the contour.
            invokeErrorCallback(error)
        }
    }

    /**
     * The document's contour: shown while auto-snapping, and in manual mode when
     * showPolygonInManualMode asks for it; colours fall back to [ContourColors].
     */
    private fun configurePolygon(contour: ContourConfiguration?, autoSnap: Boolean) {
        val polygon = scannerView.polygonConfiguration
        // Visible whenever auto-snapping is on; in manual mode only when showPolygonInManualMode
        // is true.
        polygon.setPolygonViewVisible(autoSnap || contour?.showPolygonInManualMode == true)
        polygon.setPolygonStrokeColor(rgbAhexToColor(contour?.strokeColor, ContourColors.STROKE))
        polygon.setPolygonStrokeColorOK(rgbAhexToColor(contour?.strokeOkColor, ContourColors.STROKE_OK))
        polygon.setPolygonFillColor(rgbAhexToColor(contour?.fillColor, ContourColors.FILL))
        polygon.setPolygonFillColorOK(rgbAhexToColor(contour?.fillOkColor, ContourColors.FILL_OK))
        polygon.polygonAutoSnappingProgressStrokeColor =
            rgbAhexToColor(contour?.autoSnapProgressStrokeColor, ContourColors.AUTO_SNAP_PROGRESS_STROKE)
        // Widths arrive in dp and are converted with the display metrics; for example, 2 dp at
        // density 3 gives 6 px.
        val metrics = scannerView.context.resources.displayMetrics
        contour?.strokeWidth?.let {
            polygon.setPolygonStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, metrics))
        }
        contour?.autoSnapProgressStrokeWidth?.let {
            polygon.polygonAutoSnappingProgressStrokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, metrics)
        }
        // The radius is truncated to an Int.
        contour?.cornerRadius?.let { polygon.setPolygonCornerRadius(it.toInt()) }
        contour?.autoSnapProgressEnabled?.let { polygon.setPolygonAutoSnapProgressEnabled(it) }
    }

    override fun attach(arguments: HashMap<String, Any>) {
        // The scanner's controller and, after initCamera, the inner camera view get the same
        // custom lifecycle owner.
        scannerView.viewController.setLifecycleOwner(customViewDisplayOwner)
        scannerView.initCamera()
        // The inner camera view must be the container's first child; any other type throws
        // ClassCastException.
        val cameraXView = cameraXView
        (cameraXView.getChildAt(0) as GalleroCameraXView).lifecycleOwner = customViewDisplayOwner
        // For frame results, only failures are reported, switched to Main; the callback always
        // returns false.
        scannerView.initScanningBehavior(documentScanner, { result ->
            if (result is ExtractionResult.Failure) {
                launch(returnContext) { invokeErrorCallback(result.error) }
            }
            false
        }, cameraCallback)
        // Creation parameters go through the same path as updates, with no previous configuration.
        updateConfiguration(creationParams)
        // The handler is installed last, after the first configuration exists.
        addDetectorMethodHandler()
    }

    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "takePicture" -> {
                    // Answers at once; the picture itself comes later through onPictureTaken.
                    // requestFocus defaults to false.
                    scannerView.viewController.takePicture(call.argument<Boolean>("requestFocus") ?: false)
                    result.success("success")
                }
                "didUpdateWidget" -> {
                    (call.arguments as? HashMap<String, Any>)?.let { updateConfiguration(it) }
                    // Arguments that are not a map are ignored, yet the call still succeeds.
                    result.success("success")
                }
            }
        }
    }

    override fun detach() {
        // Only the channel handler is removed; the camera and scanner stay as they are.
        cameraChannel.setMethodCallHandler(null)
    }

    override fun flashEnabled(enabled: Boolean) {
        // This bypasses currentConfiguration, so a later update re-applies flashEnabled only if it
        // differs from the last configuration's value.
        scannerView.viewController.useFlash(enabled)
    }

    override fun toggleContinuousFocus() {
        scannerView.viewController.continuousFocus()
    }

    private fun invokeErrorCallback(error: Throwable) {
        // Sends the wrapped error as a map under onError.
        cameraChannel.invokeMethod("onError", SBWrapperError(error).toJson().toMap())
    }
}
