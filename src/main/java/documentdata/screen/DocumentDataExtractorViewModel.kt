/*
 * Drives the document data extractor screen. During setup it either publishes the extractor's
 * failure, or it builds a frame handler and sets up the beep. The view then enables scanning and
 * attaches the camera. After that, each frame result either updates guidanceText, or stops the
 * handler and publishes a complete extraction on results or a failure on failures. The handler's
 * isEnabled flag is the shared switch that enableScanning, cancel and the result handler all
 * write.
 */
package documentdata.screen

import androidx.lifecycle.viewModelScope
import app.camera.compose.CameraViewModel
import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.R
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * The document data extractor screen's view model (as the MRZ screen's): the camera's frames run
 * through [DocumentDataExtractorFrameHandler] (which checks the licence feature of each accepted
 * document type); a complete extraction goes to [results], a failure or the user's cancel to
 * [failures]. Either one stops the frame handling.
 */
class DocumentDataExtractorViewModel(
    val configuration: DocumentDataExtractorScreenConfiguration,
    extractorWrapper: Result<DocumentDataExtractor>,
    private val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
) : CameraViewModel(
    initialCameraModule = configuration.cameraConfiguration.cameraModule,
    initialZoomSteps = configuration.cameraConfiguration.zoomSteps,
    defaultZoomFactor = configuration.cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = configuration.cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = configuration.cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = configuration.cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = configuration.cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = false,
    initialOrientationLockMode = configuration.cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = configuration.cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = configuration.cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = configuration.cameraConfiguration.cameraLiveScannerResolution,
) {
    /** replay = 1 lets the view, subscribing late, still receive what was emitted before. */
    val results = MutableSharedFlow<DocumentDataExtractionResult>(replay = 1)
    /**
     * Also has replay 1, so a setup failure emitted from init still reaches a view that subscribes
     * later.
     */
    val failures = MutableSharedFlow<Result.Failure>(replay = 1)

    /** The scan status guidance's text: the configured title until a frame's result picks one of the configured state titles. */
    val guidanceText = MutableStateFlow(configuration.scanStatusUserGuidance.title.text)

    /**
     * Null when the extractor could not be set up; every use goes through a safe call or an early
     * return, so those calls then do nothing.
     */
    private var frameHandler: DocumentDataExtractorFrameHandler? = null

    /**
     * Picks the guidance title from the document detection status first and the extraction status
     * second. For example, OK_BUT_TOO_SMALL gives tooSmall. A detection status outside the listed
     * ones gives noDocumentFound when the extraction status is ERROR_NOTHING_FOUND, and
     * scanningProgress otherwise.
     */
    private fun guidanceFor(result: DocumentDataExtractionResult): String {
        val titles = configuration.scanStatusUserGuidance.statesTitles
        return when (result.documentDetectionResult.status) {
            DocumentDetectionStatus.NOT_ACQUIRED, DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> titles.noDocumentFound
            DocumentDetectionStatus.OK_BUT_TOO_DARK, DocumentDetectionStatus.ERROR_TOO_DARK -> titles.tooDark
            DocumentDetectionStatus.OK_BUT_TOO_SMALL -> titles.tooSmall
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES, DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> titles.badPerspective
            else -> if (result.status == DocumentDataExtractionStatus.ERROR_NOTHING_FOUND) titles.noDocumentFound else titles.scanningProgress
        }
    }

    /**
     * Runs for each frame result; it ignores the frame argument and answers every result with
     * false.
     */
    private val resultHandler = DocumentDataExtractorFrameHandler.ResultHandler { result, _ ->
        when {
            // Only an OK extraction ends scanning. The handler is switched off first so that no
            // further frames are extracted, then the beep and the result follow.
            result is Result.Success && result.data.status == DocumentDataExtractionStatus.OK -> {
                frameHandler?.isEnabled = false
                // The beep is launched in viewModelScope on the injected dispatcher, so playing it
                // does not hold up the frame thread.
                viewModelScope.launch(dispatcher) { beeper.playBleepSound() }
                // runBlocking makes the calling thread wait until the result has been emitted.
                runBlocking { results.emit(result.data) }
            }
            // Any other successful status only updates the guidance, and scanning continues.
            result is Result.Success -> guidanceText.value = guidanceFor(result.data)
            result is Result.Failure -> {
                frameHandler?.isEnabled = false
                runBlocking { failures.emit(result) }
            }
        }
        false
    }

    /** The user's cancel (back or the top bar's cancel) ends the screen as OperationCanceledError. */
    fun cancel() {
        // Frames are stopped before the cancel is emitted, so the extractor processes no further
        // frames after the user has left.
        frameHandler?.isEnabled = false
        viewModelScope.launch { failures.emit(Result.OperationCanceledError("Canceled by user")) }
    }

    /** The view's enabled flag: frames are run through the extractor only while it is set. */
    fun enableScanning(enabled: Boolean) {
        frameHandler?.isEnabled = enabled
    }

    /** Removing each handler before adding it keeps repeated attach calls from registering duplicates. */
    fun attachCamera(camera: IGalleroCameraView) {
        // Nothing is attached when setup failed and there is no handler.
        val handler = frameHandler ?: return
        camera.removeFrameHandler(handler)
        camera.addFrameHandler(handler)
        handler.removeResultHandler(resultHandler)
        handler.addResultHandler(resultHandler)
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * This block sits after all the property declarations because Kotlin runs initializers in
     * order. If it ran earlier, the flows would still be null, and frameHandler's null initializer
     * would overwrite the handler assigned here.
     */
    init {
        if (extractorWrapper is Result.Failure) {
            viewModelScope.launch(dispatcher) { failures.emit(extractorWrapper) }
        } else {
            frameHandler = DocumentDataExtractorFrameHandler(extractorWrapper.getOrThrow())
            beeper.setUp()
            // The configured sound type picks the raw beep resource; whether the beep plays and
            // whether the device vibrates are set separately.
            when (configuration.sound.soundType) {
                BeepSound.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
                BeepSound.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classical_beep)
            }
            beeper.setBleepEnabled(configuration.sound.successBeepEnabled)
            beeper.setVibrationEnabled(configuration.vibration.enabled)
        }
    }
}
