/*
 * Turns camera pictures and preview frames into pages of the host's document. A taken picture sets
 * frameState to CapturedState and runs the quality analyser on the background dispatcher. It waits
 * for that analysis, decides on acknowledgement, and then adds the page on the IO dispatcher
 * through setPendingCaptureOf, which puts frameState back. Frames reach frameEvents through
 * loadItems and are analysed by the single collector that startAnalysis launches; analyzeFrame
 * writes polygon and frameState and asks autoSnappingController whether to snap. Both paths share
 * frameState and loading, so frames are skipped while a picture is captured and auto-snapping is
 * held off while a page is added.
 */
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
import io.gallero.page.PageImageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentAutoSnappingController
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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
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
    initialPlayFlashOnSnap = flow.screens.camera.captureFeedback.cameraBlinkEnabled,
    initialOrientationLockMode = flow.appearance.orientationLockMode,
    initialCameraPreviewMode = flow.screens.camera.cameraConfiguration.cameraPreviewMode,
    flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
    initialFpsLimit = flow.screens.camera.cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = flow.screens.camera.cameraConfiguration.cameraLiveScannerResolution,
    captureQualityPrioritization = CaptureQualityPrioritization.valueOf(
        flow.screens.camera.cameraConfiguration.captureQualityPrioritization.name
    ),
) {
    // A getter, so every access reads flow.screens.camera again rather than keeping a copy taken
    // at construction.
    val configuration: CameraScreenConfiguration get() = flow.screens.camera
    val appearance: DocumentFlowAppearanceConfiguration get() = flow.appearance
    val contentResolver: ContentResolver get() = context.contentResolver
    // The computation dispatcher runs frame and quality analysis, the IO dispatcher runs addPage,
    // and the main dispatcher runs navigation.
    val backgroundDispatcher = dispatchers.computationDispatcher
    private val ioDispatcher = dispatchers.ioDispatcher
    private val mainDispatcher = dispatchers.mainDispatcher

    // Created once per view model; analyzeFrame unwraps it with getOrNull, so if creation fails
    // every frame is ignored and the polygon stays as it was.
    private val documentScanner = documentScannerFactory.create()
    // Unwrapped with getOrNull in analyzeImageQuality, so if creation fails documentQuality is
    // null and BAD_QUALITY acknowledgement never triggers.
    private val documentQualityAnalyzer =
        documentQualityAnalyzerFactory.create(flow.screens.camera.documentQualityAnalyzerConfiguration)

    /** What is done with the frames; a captured state holds the picture being added. */
    val frameState = MutableStateFlow<FrameState>(IdleState)
    // Read by analyzeFrame on every frame, so flipping it in onSnapModeClicked takes effect from
    // the next analysed frame.
    val autoSnappingEnabled = MutableStateFlow(flow.screens.camera.cameraConfiguration.autoSnappingEnabled)
    // True only while addPage runs in setPendingCaptureOf; analyzeFrame reports no usable document
    // meanwhile, so the controller cannot start a second snap.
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
    // Re-emits whenever either polygonVisible or frameState changes, once both have emitted at
    // least once.
    val guidanceVisible: Flow<Boolean> = combine(polygonVisible, frameState, CombineGuidanceCoroutine())
    val analysing: Flow<Boolean> = BooleanFlowMapper(frameState)
    val capturedImage: Flow<ImageRef?> = MappedFlowCollector(frameState)
    /** Each taken picture, for the layout animation. */
    val previewFrames: Flow<PreviewFrame> = capturedImage.filterNotNull().map { PreviewFrame(it) }

    // The running collection of frameEvents; setPendingCaptureOf checks whether it is active to
    // decide if frames go back to DetectingState or IdleState.
    private var analysisJob: Job? = null
    /** The bound camera's controller, which counts down the auto-snap (set by updateAutoSnapping). */
    var autoSnappingController: DocumentAutoSnappingController? = null

    // snapIfRoomLeft suspends, so the click launches it in viewModelScope, where it is cancelled
    // when the view model is cleared.
    fun onSnapClicked() {
        viewModelScope.launch { snapIfRoomLeft() }
    }

    fun onTorchClicked() = onAction(ToggleFlashAction)

    fun onSnapModeClicked() {
        autoSnappingEnabled.value = !autoSnappingEnabled.value
    }

    // importRequests has no replay, so a click made while nothing collects the flow is dropped.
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
        // Only a positive count from countNewPages lets toggleSnap take a picture; zero or less
        // shows the dialog built from limitReachedAlertDialog. Manual snaps and auto-snaps both
        // pass through this check.
        if (hostViewModel.countNewPages() > 0) {
            toggleSnap()
        } else {
            hostViewModel.showAlertDialog(GalleroDialogHandler(config = configuration.limitReachedAlertDialog))
        }
    }

    override fun onPictureTaken(image: ImageRef, data: CaptureInfo) {
        // Set before anything else, so analyzeFrame skips frames and the status overlay shows its
        // progress while this picture is handled.
        frameState.value = CapturedState(image)
        val analysis = processPage(image)
        viewModelScope.launch(backgroundDispatcher) {
            // Waits for the quality analysis, so documentQuality already holds this picture's
            // value when the acknowledgement decision and the page read it.
            analysis.join()
            val mode = configuration.acknowledgement.acknowledgementMode
            val quality = documentQuality.value
            // With ALWAYS the dialog always shows. With BAD_QUALITY it shows only when a quality
            // exists and ranks below minimumQuality; a null quality skips it. Any other mode goes
            // straight to the host.
            val acknowledge = mode == AcknowledgementMode.ALWAYS ||
                (mode == AcknowledgementMode.BAD_QUALITY && quality != null &&
                    quality < configuration.acknowledgement.minimumQuality)
            setPendingCaptureOf(image = image, showAcknowledgementDialog = acknowledge, source = PageImageSource.CAMERA)
        }
    }

    /** Hands [ref] to the image-quality analyser. */
    fun processPage(ref: ImageRef): Job = viewModelScope.launch(backgroundDispatcher, block = ProcessPageCoroutine(this, ref))

    suspend fun analyzeImageQuality(image: ImageRef) {
        // A missing analyser or a failed run stores null, which also replaces the previous
        // picture's quality.
        documentQuality.value = documentQualityAnalyzer.getOrNull()?.run(image)?.getOrNull()?.quality
    }

    /** Adds [image] as a page of the host's document, then hands the page on to acknowledgement or to the host. */
    suspend fun setPendingCaptureOf(image: ImageRef, showAcknowledgementDialog: Boolean, source: PageImageSource) {
        loading.value = true
        // The page add runs on the IO dispatcher, and loading brackets it.
        val result = withContext(ioDispatcher) { hostViewModel.document.addPage(image) }
        loading.value = false
        // Runs before the failure check, so a failed add also releases CapturedState. Frames
        // resume as DetectingState while analysis runs, and otherwise go to IdleState.
        frameState.value = if (analysisJob?.isActive == true) DetectingState else IdleState
        // A failed page step (e.g. the image processing licence) leaves the document's pages as they were.
        if (result is Result.Failure) {
            showFailure(result)
            return
        }
        // Past the Failure return, the result holds the added page.
        val page = result.getOrThrow()
        page.source = source
        // Stores the quality from the last analysis with the page, null when none was made.
        page.documentQuality = documentQuality.value
        if (showAcknowledgementDialog) {
            loadPage(page)
            // Navigation runs on the main dispatcher; when navControllerRef yields no controller,
            // the page is loaded but no screen opens.
            withContext(mainDispatcher) {
                hostViewModel.navControllerRef.get()?.navigate(AcknowledgementDestination(page.uuid).toString())
            }
        } else {
            // Without acknowledgement, the host takes the page id directly.
            hostViewModel.onPageScanned(page.uuid)
        }
    }

    /** Shows [page] as the pages preview. */
    fun loadPage(page: Page): Job = viewModelScope.launch(block = LoadPageCoroutine(this, page))

    /** Shows [page] as the pages preview of the bottom bar. */
    fun displayImageOf(page: Page) = hostViewModel.updatePageInfo(hostViewModel.document.pages.size, page)

    /** Takes the image picked from the gallery as a page. */
    fun importGallery(uri: Uri): Deferred<Result<*>> = viewModelScope.async(block = ImportGalleryCoroutine(uri, this))

    fun forwardFailure(failure: Result<*>) {
        showFailure(failure as Result.Failure)
    }

    /** Forwards [failure] to the host. */
    fun showFailure(failure: Result.Failure): Job = viewModelScope.launch(block = ShowFailureCoroutine(this, failure))

    /** Emits [frame] on the frame events flow (a camera frame for the analysis). */
    fun loadItems(frame: FrameHandler.Frame): Job = viewModelScope.launch(block = LoadItemsCoroutine(this, frame))

    /** Starts the analysis without a session id. */
    fun startAnalysis(): Job = viewModelScope.launch(block = StartAnalysisCoroutine(this))

    /** Starts analysing [frameEvents]; [sessionId] only names the run in the log. */
    suspend fun startAnalysis(sessionId: String?) {
        LoggerProvider.getLogger().d("DocumentCameraViewModel", "analysis started, session $sessionId")
        // Cancels the previous collector, so each frame is analysed by at most one collection.
        analysisJob?.cancel()
        frameState.value = DetectingState
        // flowOn moves analyzeFrame onto the background dispatcher; launchIn ties the collection
        // to viewModelScope. Frames emitted before this line collects are not analysed.
        analysisJob = frameEvents.onEach { analyzeFrame(it) }.flowOn(backgroundDispatcher).launchIn(viewModelScope)
    }

    // One frame: the outline for the polygon, and with auto-snapping on a snap once the document stayed found for the
    // controller's countdown.
    private suspend fun analyzeFrame(frame: FrameHandler.Frame) {
        // Drops frames while a taken picture is being added as a page.
        if (frameState.value is CapturedState) return
        // A missing scanner or a failed run skips the frame and leaves polygon and frameState
        // unchanged.
        val detection = documentScanner.getOrNull()?.run(frame.image)?.getOrNull() ?: return
        // The points are normalised; the overlay multiplies them by the canvas size.
        polygon.value = detection.pointsNormalized
        val found = detection.status == DocumentDetectionStatus.OK
        frameState.value = if (found) ScanningState else DetectingState
        // A snap needs three things at once: the document found, auto-snapping on, and no page add
        // in progress.
        val documentOk = found && autoSnappingEnabled.value && !loading.value
        // Only a true answer from the controller triggers a snap, and that snap passes the same
        // page-count check as a manual one. With no controller set, no auto-snap happens.
        if (autoSnappingController?.onDetectionStatus(documentOk) == true) snapIfRoomLeft()
    }
}
