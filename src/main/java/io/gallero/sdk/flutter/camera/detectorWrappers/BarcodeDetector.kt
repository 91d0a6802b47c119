/*
 * Connects a native barcode scanner view to a Flutter widget over two method channels, one for
 * camera events and one for the finder. Each frame result from the scanner is sent to Flutter, and
 * per-barcode overlay styling comes back and is cached by barcode uuid. The overlay delegates then
 * read that cache when they draw polygons, labels and highlight states. Configuration maps from
 * Flutter are compared against the last applied configuration so that only changed camera,
 * controller and finder fields reach the native views. attach must run before the channel handler
 * exists, and detach removes the listener, the handler and the caches.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeDocumentFormats
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.flutter.toBarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.toBarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.camera.config.BarcodeScannerConfiguration
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.SelectionOverlayConfiguration
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R as GalleroR

/**
 * Implements both IDetectorWrapper and CoroutineScope, so the bare launch calls inside the camera
 * callback run in the injected coroutineScope's context.
 */
class BarcodeDetector(
    private val wrapper: LifecycleOwnerWrapper<BarcodeScannerView>,
    private val coroutineScope: CoroutineScope,
    val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val barcodeDetector: BarcodeScanner,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    override val gson: Gson
) : IDetectorWrapper, CoroutineScope {

    /**
     * Delegates to the injected scope, so cancelling that scope also cancels every coroutine
     * started with launch here.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val scannerView: BarcodeScannerView = wrapper.view
    /**
     * Every reply to Flutter and every cache update that follows a Flutter call is switched onto
     * the main dispatcher through this value.
     */
    val returnContext = Dispatchers.Main
    /**
     * Maps a barcode uuid to its overlay look. Detection callbacks write to it, and the polygon,
     * label and string delegates read it while drawing.
     */
    val cachedBarcodeItems: MutableMap<String, BarcodeItemOverlayViewConfig> = ConcurrentHashMap()
    /**
     * Holds the uuids the user has tapped. Each tap adds or removes one entry, and shouldHighlight
     * reads the set in attach.
     */
    private val highlightedBarcodeItems = mutableSetOf<String>()
    /**
     * The finder placeholder whose layout changes are reported to Flutter. It stays null until the
     * first non-null finder config.
     */
    private var frameLayout: FrameLayout? = null
    /**
     * Makes sure the placeholder and its listener are added only once, even across many
     * configuration updates.
     */
    private var finderRegistered: Boolean = false
    /**
     * The configuration applied most recently. Later updates diff against it, and onCameraOpen
     * applies it again.
     */
    var currentConfiguration: BarcodeClassicCameraConfiguration? = null

    /**
     * Runs for each processed frame. On success with at least one barcode, it can seed placeholder
     * labels and then asks Flutter to format the results. On failure, it forwards the error to
     * Flutter's onError.
     */
    private val handler = BarcodeScannerFrameHandler.ResultHandler { res, _ ->
        res.onSuccess { result ->
            if (result.barcodes.isNotEmpty()) {
                // Placeholder entries are created only when the overlay has a loadingText. Without
                // one, a barcode has no cache entry until Flutter answers, so the label falls back
                // to the scanner's own string.
                currentConfiguration?.overlayConfiguration?.loadingText?.let { loadingText ->
                    result.barcodes.forEach { barcode ->
                        val uuid = barcode.uuid()
                        // The contains check and the put run inside one lock, so an existing
                        // entry, possibly one Flutter already formatted, is never replaced by the
                        // loading placeholder.
                        synchronized(cachedBarcodeItems) {
                            if (!cachedBarcodeItems.contains(uuid)) {
                                cachedBarcodeItems[uuid] = BarcodeItemOverlayViewConfig(
                                    text = loadingText,
                                    barcodeUuid = uuid
                                )
                            }
                        }
                    }
                }
                // Leaves the frame callback and runs on the main dispatcher, because the Flutter
                // channel call and the cache update happen there.
                coroutineScope.launch(returnContext) {
                    try {
                        // Sends only the "barcodes" array from the result JSON, as a string, to
                        // the Dart onBarcodeDetected handler.
                        val resultJson = result.toJson().getJSONArray("barcodes").toString()
                        val formattedResults = cameraChannel.callMethodSync<Any>(
                            "onBarcodeDetected",
                            resultJson
                        )
                        // The cache is updated only when Flutter returns a list. Each element must
                        // be a String-keyed map, and the cast throws otherwise, which lands in the
                        // catch below.
                        if (formattedResults is List<*>) {
                            formattedResults.forEach { hashMap ->
                                val barcodeItemConfig =
                                    toBarcodeItemOverlayViewConfig(
                                        hashMap as HashMap<String, Any>,
                                        gson
                                    )
                                // Replaces any earlier entry for the same barcodeUuid, including a
                                // loading placeholder, so the next redraw shows Flutter's text and
                                // colors.
                                synchronized(cachedBarcodeItems) {
                                    cachedBarcodeItems[barcodeItemConfig.barcodeUuid] =
                                        barcodeItemConfig
                                }
                            }
                        }
                    } catch (error: Throwable) {
                        // Conversion failures and channel failures are both reported through
                        // onError instead of crashing the coroutine.
                        invokeErrorCallback(error)
                    }
                }
            }
        }.onFailure { error ->
            coroutineScope.launch(returnContext) {
                // The failure value is cast to Throwable before it is wrapped for Flutter.
                invokeErrorCallback(error as Throwable)
            }
        }
        // Both branches return false to the frame handler. The Flutter work above runs
        // asynchronously and does not change this value.
        return@ResultHandler false
    }

    /**
     * Builds the scanner callbacks. It captures cameraXView so that onCameraOpen can apply
     * camera-level settings to the same container that attach looked up.
     */
    private fun cameraCallback(cameraXView: GalleroCameraContainerView) =
        object : IBarcodeScannerViewCallback {

            override fun onCameraOpen() {
                // On each camera open, applies currentConfiguration again with oldConfig null.
                // That makes every non-null camera field and detectionEnabled reach the new camera
                // session.
                launch {
                    withContext(returnContext) {
                        currentConfiguration?.let { config ->
                            updateControllerParams(
                                newConfig = config,
                                oldConfig = null,
                                view = scannerView
                            )
                            updateCameraViewParameters(
                                newConfig = config,
                                oldConfig = null,
                                cameraXView = cameraXView
                            )
                        }
                        // Sent after any reapplication, with the device's flash capability as the
                        // argument. It is sent even when no configuration has been stored.
                        cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable)
                    }
                }
            }

            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // Serializes the image, hands it to Flutter's onPictureTaken on the main
                // dispatcher, and then restarts the preview on Main, only after the Flutter call
                // has returned.
                launch(Dispatchers.Default) {
                    withContext(returnContext) {
                        cameraChannel.callMethodSync<Any>(
                            "onPictureTaken",
                            image.serialize()
                        )
                    }
                    withContext(Dispatchers.Main) {
                        scannerView.viewController.startPreview()
                    }
                }
            }

            // Toggles the tapped uuid in highlightedBarcodeItems. For example, a first tap reports
            // highlighted true and a second tap on the same barcode reports false.
            override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                val uuid = barcodeItem.uuid()
                val highlighted: Boolean
                if (highlightedBarcodeItems.contains(uuid)) {
                    highlightedBarcodeItems.remove(uuid)
                    highlighted = false
                } else {
                    highlightedBarcodeItems.add(uuid)
                    highlighted = true
                }
                // The barcode travels as a JSON string, and the new highlight state travels beside
                // it.
                val clickedBarcodeItem = hashMapOf(
                    "barcode" to barcodeItem.toJson().toString(),
                    "highlighted" to highlighted
                )
                cameraChannel.invokeMethod("onBarcodeTap", clickedBarcodeItem)
            }
        }

    /**
     * Applies finder settings. A null config disables the finder, and a config equal to the
     * previous one leaves the controller untouched.
     */
    private fun configureFinderView(
        finderConfig: FinderConfig?,
        oldFinderConfig: FinderConfig? = null
    ) {
        val context = scannerView.context
        val controller = scannerView.finderViewController
        // Returning here skips placeholder registration, so no finder sizes are reported until a
        // non-null config arrives.
        if (finderConfig == null) {
            controller.setFinderEnabled(false)
            return
        }
        // Skips the whole reconfiguration when nothing changed, because equality here is checked
        // with equals.
        if (finderConfig == oldFinderConfig) {
            return
        }

        // Sets both stroke and overlay to transparent, so the native finder draws nothing visible
        // itself.
        controller.strokeColor = Color.TRANSPARENT
        controller.overlayColor = Color.TRANSPARENT

        finderConfig.finderAspectRatio?.let { aspectRatio ->
            controller.setRequiredAspectRatios(listOf(aspectRatio))
        }

        // Only the inset sides that are given are converted from dp to px. Missing sides are
        // passed as null.
        finderConfig.finderInsets?.let { edgeInsets ->
            controller.setFinderInset(
                left = edgeInsets.left?.let { convertDpToPx(context, it.toFloat()).toInt() },
                top = edgeInsets.top?.let { convertDpToPx(context, it.toFloat()).toInt() },
                right = edgeInsets.right?.let { convertDpToPx(context, it.toFloat()).toInt() },
                bottom = edgeInsets.bottom?.let { convertDpToPx(context, it.toFloat()).toInt() }
            )
        }

        // The placeholder is created and hooked up at most once, so later configs only change
        // aspect ratio and insets.
        if (!finderRegistered) {
            val finderPlaceholder = FrameLayout(scannerView.context)
            registerFinderListener(finderPlaceholder)
            controller.addFinderPlaceholder(finderPlaceholder)
            finderRegistered = true
        }
        controller.setFinderEnabled(true)
    }

    /**
     * Sets up the overlay for each configuration that carries an overlayConfiguration. The
     * delegate captures this specific selectionOverlayConfig.
     */
    private fun configureSelectionOverlay(selectionOverlayConfig: SelectionOverlayConfiguration) {
        val controller = scannerView.selectionOverlayController
        controller.setEnabled(selectionOverlayConfig.overlayEnabled)

        controller.setBarcodeAppearanceDelegate(object :
            BarcodePolygonsView.BarcodeAppearanceDelegate {
            // Each color is resolved in three steps: the barcode's cached entry first, then the
            // overlay-wide value, and last the literal passed as the second argument to
            // rgbAhexToColor.
            override fun getPolygonStyle(
                polygonStyle: BarcodePolygonsView.BarcodePolygonStyle,
                barcode: BarcodeItem
            ): BarcodePolygonsView.BarcodePolygonStyle {
                val uuid = barcode.uuid()
                val cachedBarcodeItem = cachedBarcodeItems[uuid]
                // copy keeps every polygon style field that is not overridden here.
                return polygonStyle.copy(
                    fillColor = rgbAhexToColor(
                        cachedBarcodeItem?.polygonColor ?: selectionOverlayConfig.polygonColor,
                        "#00CFA633"
                    ),
                    fillHighlightedColor = rgbAhexToColor(
                        cachedBarcodeItem?.highlightedPolygonColor
                            ?: selectionOverlayConfig.highlightedPolygonColor,
                        "#C81A3C33"
                    ),
                    strokeColor = rgbAhexToColor(
                        cachedBarcodeItem?.strokeColor ?: selectionOverlayConfig.strokeColor,
                        "#00CFA6CC"
                    ),
                    strokeHighlightedColor = rgbAhexToColor(
                        cachedBarcodeItem?.highlightedStrokeColor
                            ?: selectionOverlayConfig.highlightedStrokeColor,
                        "#C81A3CCC"
                    )
                )
            }

            // Follows the same three-step lookup as getPolygonStyle for the text colors.
            // textFormat, however, has only the cache and overlay levels.
            override fun getTextViewStyle(
                textViewStyle: BarcodePolygonsView.BarcodeTextViewStyle,
                barcode: BarcodeItem
            ): BarcodePolygonsView.BarcodeTextViewStyle {
                val uuid = barcode.uuid()
                val cachedBarcodeItem = cachedBarcodeItems[uuid]
                return textViewStyle.copy(
                    textColor = rgbAhexToColor(
                        cachedBarcodeItem?.textColor
                            ?: selectionOverlayConfig.textColor,
                        "#000000"
                    ),
                    textHighlightedColor = rgbAhexToColor(
                        cachedBarcodeItem?.highlightedTextColor
                            ?: selectionOverlayConfig.highlightedTextColor,
                        "#FFFFFF"
                    ),
                    textContainerColor = rgbAhexToColor(
                        cachedBarcodeItem?.textContainerColor
                            ?: selectionOverlayConfig.textContainerColor,
                        "#00CFA6CC"
                    ),
                    textContainerHighlightedColor = rgbAhexToColor(
                        cachedBarcodeItem?.highlightedTextContainerColor
                            ?: selectionOverlayConfig.highlightedTextContainerColor,
                        "#C81A3CCC"
                    ),
                    textFormat = cachedBarcodeItem?.textFormat
                        ?: selectionOverlayConfig.textFormat
                )
            }
        })
    }

    /**
     * Converts the placeholder bounds from px to dp with the view's own context before sending
     * finderSizeChanged, so Dart receives logical pixels.
     */
    private fun notifyFlutterFinder(view: FrameLayout, left: Int, top: Int, right: Int, bottom: Int) {
        finderChannel.invokeMethod(
            "finderSizeChanged",
            mapOf(
                "left" to convertPxToDp(view.context, left),
                "top" to convertPxToDp(view.context, top),
                "right" to convertPxToDp(view.context, right),
                "bottom" to convertPxToDp(view.context, bottom)
            )
        )
    }

    /**
     * Android passes the view's new bounds relative to its parent. The old bounds are ignored, so
     * every layout pass sends the current position.
     */
    private val finderListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
            frameLayout?.let {
                notifyFlutterFinder(it, left, top, right, bottom)
            }
        }

    /**
     * Stores the view first, because the listener only reports when frameLayout is non-null.
     */
    private fun registerFinderListener(view: FrameLayout) {
        frameLayout = view
        view.addOnLayoutChangeListener(finderListener)
    }

    /**
     * update camera view only related configuration parameters
     */
    internal fun updateCameraViewParameters(
        newConfig: BarcodeClassicCameraConfiguration,
        oldConfig: BarcodeClassicCameraConfiguration?,
        cameraXView: GalleroCameraContainerView
    ) {
        // Each block below runs only when the value changed from oldConfig. A null new value never
        // resets the camera and leaves the previous native setting in place.
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let { scannerView.viewController.useFlash(it) }
        }
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            // Worked example: a factor of 0.5 gives 0.5 * 11 + 1 = 6.5, and 0 gives 1.
            newConfig.cameraZoomFactor?.let {
                //map [0, 1] to [1, 12]
                cameraXView.setPhysicalZoom(it.toFloat() * 11 + 1)
            }
        }
        // The range object goes to the camera view as it is, without scaling.
        if (newConfig.cameraZoomRange != oldConfig?.cameraZoomRange) {
            newConfig.cameraZoomRange?.let {
                cameraXView.setPhysicalZoomRange(it)
            }
        }
        // Applied only when the flag is non-null. The value passed decides whether the lock is
        // turned on or off.
        if (newConfig.minFocusDistanceLock != oldConfig?.minFocusDistanceLock) {
            newConfig.minFocusDistanceLock?.let {
                cameraXView.lockMinFocusDistance(it)
            }
        }
    }

    /**
     * update whole barcode configuration
     */
    private fun updateConfiguration(params: HashMap<String, Any>) {
        // Parses the whole Flutter map into a typed configuration on every update, including the
        // very first one in attach.
        val newConfig = params.toBarcodeClassicCameraConfiguration(gson)
        // Throws if the scanner view does not contain the camera container, so this function
        // cannot run before initCamera.
        val cameraXView =
            scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        //update controller fields
        updateCameraViewParameters(newConfig, currentConfiguration, cameraXView)
        updateControllerParams(
            newConfig = newConfig,
            oldConfig = currentConfiguration,
            view = scannerView
        )
        //update camera fields
        if (newConfig.cameraModule != currentConfiguration?.cameraModule) {
            newConfig.cameraModule?.let {
                cameraXView.setCameraModule(it)
            }
        }
        if (newConfig.scannerResolution != currentConfiguration?.scannerResolution) {
            newConfig.scannerResolution?.let {
                cameraXView.setLiveScannerResolution(it)
            }
        }
        // The previous finder is passed so that configureFinderView can skip work when it did not
        // change.
        configureFinderView(newConfig.finder, currentConfiguration?.finder)
        newConfig.overlayConfiguration?.let { configureSelectionOverlay(it) }

        // This is not diffed, so the scanner engine is reconfigured on each update that includes a
        // scannerConfiguration.
        newConfig.scannerConfiguration?.let { updateScannerConfiguration(barcodeDetector, it) }

        // Stored last, because every comparison above must still see the previous configuration.
        currentConfiguration = newConfig
    }

    /**
     * update camera controller related configuration parameters
     */
    internal fun updateControllerParams(
        newConfig: BarcodeClassicCameraConfiguration,
        oldConfig: BarcodeClassicCameraConfiguration?,
        view: BarcodeScannerView
    ) {
        // With no previous configuration, detectionEnabled is always applied. After that, it is
        // applied only when it changes.
        if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
            view.viewController.setFrameProcessingEnabled(newConfig.detectionEnabled)
        }
    }

    /**
     * Builds a fresh BarcodeScannerConfiguration for each call. Fields left null in the Flutter
     * config take that constructor's defaults, not values from an earlier call.
     */
    private fun updateScannerConfiguration(
        barcodeDetector: BarcodeScanner,
        barcodeScannerConfiguration: BarcodeScannerConfiguration
    ) {
        // The mapping runs before the try, so failures while wrapping format configurations are
        // not sent to onError.
        val barcodeFormatConfigurations = barcodeScannerConfiguration.barcodeFormatConfigurations?.map {
            BarcodeFormatConfigurationBase(it)
        }
        try {
            val result = io.gallero.sdk.barcode.BarcodeScannerConfiguration().apply {
                barcodeScannerConfiguration.accumulationConfig?.let { accumulationConfig = it }
                barcodeScannerConfiguration.engineMode?.let { engineMode = it }
                barcodeScannerConfiguration.onlyAcceptDocuments?.let { onlyAcceptDocuments = it }
                barcodeScannerConfiguration.returnBarcodeImage?.let { returnBarcodeImage = it }
                // Always assigned. When Flutter sends no accepted formats, this resets to
                // BarcodeDocumentFormats.all.
                this.extractedDocumentFormats = barcodeScannerConfiguration.acceptedDocumentFormats
                    ?: BarcodeDocumentFormats.all
                barcodeFormatConfigurations?.let { this.barcodeFormatConfigurations = it }
            }
            // getOrThrow turns a failed result into an exception, so the catch below reports
            // rejected configurations through onError.
            barcodeDetector.setConfiguration(result).getOrThrow()
        } catch (error: Throwable) {
            invokeErrorCallback(error)
        }
    }

    /**
     * Reports whether the device has a flash at all, not whether the active camera has one.
     */
    override val isFlashAvailable: Boolean
        get() = scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Wires everything together in a fixed order. The lifecycle owner is set before initCamera,
     * scanning behavior is set before configuration is applied, and the channel handler comes
     * last, so Flutter calls only arrive once the views are ready.
     */
    override fun attach(arguments: HashMap<String, Any>) {
        // The creation params are used, and the arguments parameter is not read.
        val params = creationParams
        scannerView.viewController.setLifecycleOwner(customViewDisplayOwner)
        scannerView.initCamera()
        val cameraXView =
            scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        // Sets the preview to COMPATIBLE mode, which in CameraX renders through a TextureView.
        cameraXView.findViewById<PreviewView>(GalleroR.id.previewView)!!.implementationMode =
            PreviewView.ImplementationMode.COMPATIBLE
        (cameraXView.getChildAt(0) as GalleroCameraXView).lifecycleOwner = customViewDisplayOwner
        // Registers the frame handler and the callbacks built from this class, so detection
        // results and camera events flow back into this wrapper.
        scannerView.initScanningBehavior(barcodeDetector, handler, cameraCallback(cameraXView))
        // Applies the first configuration with currentConfiguration still null, so every non-null
        // field is applied.
        updateConfiguration(params)

        //No delay between barcode scans
        scannerView.viewController.setBarcodeScanningInterval(0)

        //Highlight barcodes the user has tapped
        scannerView.selectionOverlayController.setBarcodeHighlightedDelegate(object :
            BarcodePolygonsView.BarcodeHighlightDelegate {
            override fun shouldHighlight(barcode: BarcodeItem): Boolean {
                return highlightedBarcodeItems.contains(barcode.uuid())
            }
        })

        //Override the label text with the cached overlay text
        scannerView.selectionOverlayController.setBarcodeStringDelegate(object : BarcodePolygonsView.BarcodeStringDelegate {
            override fun overrideString(oldString: String, barcode: BarcodeItem): String {
                val cachedBarcodeItem = cachedBarcodeItems[barcode.uuid()]
                if(cachedBarcodeItem != null) {
                    return cachedBarcodeItem.text ?: oldString
                }
                return oldString
            }
        })
        addDetectorMethodHandler()
    }

    private fun addDetectorMethodHandler() {

        // Replaces any earlier handler on the camera channel. Only takePicture and didUpdateWidget
        // are handled.
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "takePicture" -> {
                    // A missing requestFocus argument counts as false. The image itself arrives
                    // later through onPictureTaken.
                    val requestFocus: Boolean = call.argument<Boolean>("requestFocus") ?: false
                    scannerView.viewController.takePicture(requestFocus)
                    result.success("success")
                }
                "didUpdateWidget" -> {
                    // Arguments that are not a map are ignored, but the call still answers
                    // success.
                    val params = call.arguments as? HashMap<String, Any>
                    params?.let {
                        updateConfiguration(it)
                    }
                    result.success("success")
                }
            }
        }
    }

    /**
     * Undoes attach's wiring and empties both uuid caches, so a later attach starts with no
     * highlights or cached labels.
     */
    override fun detach() {
        frameLayout?.removeOnLayoutChangeListener(finderListener)
        cameraChannel.setMethodCallHandler(null)
        cachedBarcodeItems.clear()
        highlightedBarcodeItems.clear()
    }

    override fun toggleContinuousFocus() {
        scannerView.viewController.continuousFocus()
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView.viewController.useFlash(enabled)
    }

    /**
     * Wraps the error in SBWrapperError, serializes it to a map and sends it to Flutter's onError
     * on the camera channel.
     */
    internal fun invokeErrorCallback(error: Throwable) {
        cameraChannel.invokeMethod(
            "onError",
            SBWrapperError(error).toJson().toMap()
        )
    }
}
