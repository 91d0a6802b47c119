package app.camera.components

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.button.GalleroDialogHandler
import app.button.ToggleFlashAction
import app.camera.compose.CameraViewModel
import app.camera.compose.CaptureQualityPrioritization
import app.detector.DocumentDetectorProvider
import app.scanner.common.ScanCallbacks
import app.valvono.host.AcknowledgementDestination
import app.valvono.host.DocScannerHostViewModel
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.page.PageImageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentFlowAppearanceConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.toImageRef
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the document scanner's camera step: takes the snapped or imported pictures into the host's
 * document, analyses the camera frames for the polygon and auto-snapping, and routes the bottom bar's clicks.
 * Built by DocumentScanningModule.createFullScannerViewModel with the arguments of DocumentScannerFullViewModelFactory.
 */
class DocumentCameraViewModel(
    val hostViewModel: DocScannerHostViewModel,
    val flow: DocumentScanningFlow,
    documentScannerFactory: IDocumentScannerFactory,
    documentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory,
    dispatchers: ScanCallbacks,
    val documentDetectorProvider: DocumentDetectorProvider,
    private val context: Context,
    val bundle: Bundle,
) : CameraViewModel(
    initialCameraModule = flow.screens.camera.cameraConfiguration.cameraModule,
    defaultZoomFactor = flow.screens.camera.cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = flow.screens.camera.cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = flow.screens.camera.cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = flow.screens.camera.cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = flow.screens.camera.cameraConfiguration.pinchToZoomEnabled,
    initialOrientationLockMode = flow.appearance.orientationLockMode,
    initialCameraPreviewMode = flow.screens.camera.cameraConfiguration.cameraPreviewMode,
    flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
    initialFpsLimit = flow.screens.camera.cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = flow.screens.camera.cameraConfiguration.cameraLiveScannerResolution,
    captureQualityPrioritization = CaptureQualityPrioritization.valueOf(
        flow.screens.camera.cameraConfiguration.captureQualityPrioritization.name
    ),
) {
    val configuration: CameraScreenConfiguration get() = flow.screens.camera
    val appearance: DocumentFlowAppearanceConfiguration get() = flow.appearance
    val contentResolver: ContentResolver get() = context.contentResolver
    val backgroundDispatcher = dispatchers.computationDispatcher
    private val ioDispatcher = dispatchers.ioDispatcher
    private val mainDispatcher = dispatchers.mainDispatcher

    private val documentScanner = documentScannerFactory.create()
    private val documentQualityAnalyzer =
        documentQualityAnalyzerFactory.create(flow.screens.camera.documentQualityAnalyzerConfiguration)

    /** What is done with the frames; a captured state holds the picture being added. */
    val frameState = MutableStateFlow<FrameState>(IdleState)
    val autoSnappingEnabled = MutableStateFlow(flow.screens.camera.cameraConfiguration.autoSnappingEnabled)
    val loading = MutableStateFlow(false)
    val introVisible = MutableStateFlow(flow.screens.camera.introduction.showAutomatically)
    /** The last detected document outline, in frame-relative coordinates. */
    val polygon = MutableStateFlow<List<PointF>>(emptyList())
    /** Quality of the last snapped picture (null when not analysed). */
    val documentQuality = MutableStateFlow<DocumentQuality?>(null)
    /** A click on import: the screen opens the picker and hands the picked image to [importGallery]. */
    val importRequests = MutableSharedFlow<Unit>()
    /** Frames of the camera preview, handed in by [loadItems] and analysed once [startAnalysis] ran. */
    val frameEvents = MutableSharedFlow<FrameHandler.Frame>()

    val polygonVisible: Flow<Boolean> = PolygonFlowMapper(autoSnappingEnabled, this)
    val guidanceVisible: Flow<Boolean> = combine(polygonVisible, frameState, CombineGuidanceCoroutine())
    val analysing: Flow<Boolean> = BooleanFlowMapper(frameState)
    val capturedImage: Flow<ImageRef?> = MappedFlowCollector(frameState)

    private var analysisJob: Job? = null

    fun onSnapClicked() {
        viewModelScope.launch { snapIfRoomLeft() }
    }

    fun onTorchClicked() = onAction(ToggleFlashAction)

    fun onSnapModeClicked() {
        autoSnappingEnabled.value = !autoSnappingEnabled.value
    }

    fun onImportClicked() {
        viewModelScope.launch { importRequests.emit(Unit) }
    }

    fun onPagesPreviewClicked() {
        viewModelScope.launch { hostViewModel.navigateToReviewScreen(null) }
    }

    fun onCancelClicked() = hostViewModel.onBackPressed()

    fun onIntroIconClicked() {
        introVisible.value = true
    }

    // A snap beyond the page limit shows the limit dialog instead of taking a picture.
    private suspend fun snapIfRoomLeft() {
        if (hostViewModel.countNewPages() > 0) {
            toggleSnap()
        } else {
            hostViewModel.showAlertDialog(GalleroDialogHandler(config = configuration.limitReachedAlertDialog))
        }
    }

    override fun onPictureTaken(image: ImageRef, data: CaptureInfo) {
        frameState.value = CapturedState(image)
        val analysis = processPage(image)
        viewModelScope.launch(backgroundDispatcher) {
            analysis.join()
            val mode = configuration.acknowledgement.acknowledgementMode
            val quality = documentQuality.value
            val acknowledge = mode == AcknowledgementMode.ALWAYS ||
                (mode == AcknowledgementMode.BAD_QUALITY && quality != null &&
                    quality < configuration.acknowledgement.minimumQuality)
            setPendingCaptureOf(image = image, showAcknowledgementDialog = acknowledge, source = PageImageSource.CAMERA)
        }
    }

    /**
     * Hands [ref] to the image-quality analyser (`analyzeImageQuality(image = ref)`).
     * The reference is passed to the analyser as given.
     */
    fun processPage(ref: ImageRef): Job = viewModelScope.launch(backgroundDispatcher) { analyzeImageQuality(image = ref) }

    suspend fun analyzeImageQuality(image: ImageRef) {
        documentQuality.value = documentQualityAnalyzer.getOrNull()?.run(image)?.getOrNull()?.quality
    }

    /** Adds [image] as a page of the host's document, then hands the page on to acknowledgement or to the host. */
    suspend fun setPendingCaptureOf(image: ImageRef, showAcknowledgementDialog: Boolean, source: PageImageSource) {
        loading.value = true
        val result = withContext(ioDispatcher) { hostViewModel.document.addPage(image) }
        loading.value = false
        frameState.value = if (analysisJob?.isActive == true) DetectingState else IdleState
        // A failed page step (e.g. the image processing licence) leaves the page in the document, as addPage does.
        if (result is Result.Failure) {
            showFailure(result)
            return
        }
        val page = result.getOrThrow()
        page.source = source
        page.documentQuality = documentQuality.value
        if (showAcknowledgementDialog) {
            loadPage(page)
            withContext(mainDispatcher) {
                hostViewModel.navControllerRef.get()?.navigate(AcknowledgementDestination(page.uuid).toString())
            }
        } else {
            hostViewModel.onPageScanned(page.uuid)
        }
    }

    /**
     * Calls `displayImageOf(page)`; only the page is handed on.
     */
    fun loadPage(page: Page): Job = viewModelScope.launch { displayImageOf(page = page) }

    /** Shows [page] as the pages preview of the bottom bar. */
    fun displayImageOf(page: Page) = hostViewModel.updatePageInfo(hostViewModel.document.pages.size, page)

    /**
     * Suspending work performed when the user picks an image from the gallery.
     * Converts the picked [Uri] to an `ImageRef` via [toImageRef], forwards the
     * failure case, and on success launches a background
     * coroutine that runs `setPendingCaptureOf(image, withAcknowledgement,
     * PageImageSource.IMPORTED)`. The resulting Result is returned.
     * On success the launched job is not awaited, so the Result is returned before the pending
     * capture is set.
     */
    fun importGallery(uri: Uri): Deferred<Result<*>> = viewModelScope.async {
        uri.toImageRef(contentResolver)
            .onFailure { forwardFailure(it) }
            .onSuccess { image ->
                viewModelScope.launch(context = backgroundDispatcher) {
                    // The acknowledgement dialog is requested when any acknowledgement mode is set or
                    // auto-rotation is on, so auto-rotated imports are always confirmed first.
                    val acknowledge =
                        configuration.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE ||
                            configuration.autoRotateImages
                    // Runs on the background dispatcher within the view model scope, so it is
                    // cancelled when that scope ends.
                    setPendingCaptureOf(
                        image = image,
                        showAcknowledgementDialog = acknowledge,
                        source = PageImageSource.IMPORTED,
                    )
                }
            }
    }

    fun forwardFailure(failure: Result<*>) {
        showFailure(failure as Result.Failure)
    }

    /**
     * Forwards a [Result.Failure] to the host (`hostViewModel.reportFailure(...)`).
     * The failure is passed on as given.
     */
    fun showFailure(failure: Result.Failure): Job = viewModelScope.launch { hostViewModel.reportFailure(error = failure) }

    /**
     * Emits [frame] on the frame events flow (a camera frame for the analysis).
     * Suspends until the shared flow accepts the frame, so a full buffer applies backpressure to
     * the caller.
     */
    fun loadItems(frame: FrameHandler.Frame): Job = viewModelScope.launch { frameEvents.emit(frame) }

    /**
     * Starts the analysis of the camera session without a
     * session id — `startAnalysis(null)`.
     * A null session id starts analysis without naming a session.
     */
    fun startAnalysis(): Job = viewModelScope.launch { startAnalysis(sessionId = null) }

    /** Starts analysing [frameEvents]; [sessionId] only names the run in the log. */
    suspend fun startAnalysis(sessionId: String?) {
        LoggerProvider.getLogger().d("DocumentCameraViewModel", "analysis started, session $sessionId")
        analysisJob?.cancel()
        frameState.value = DetectingState
        analysisJob = frameEvents.onEach { analyzeFrame(it) }.flowOn(backgroundDispatcher).launchIn(viewModelScope)
    }

    // One frame: the outline for the polygon, and with auto-snapping on a snap once a document is found.
    private suspend fun analyzeFrame(frame: FrameHandler.Frame) {
        if (frameState.value is CapturedState) return
        val detection = documentScanner.getOrNull()?.run(frame.image)?.getOrNull() ?: return
        polygon.value = detection.pointsNormalized
        val found = detection.status == DocumentDetectionStatus.OK
        frameState.value = if (found) ScanningState else DetectingState
        if (found && autoSnappingEnabled.value && !loading.value) snapIfRoomLeft()
    }
}
