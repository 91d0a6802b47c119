/*
 * Drives a live check-scanning screen as a state machine over ScanState. Results from the
 * scanner's frame handler arrive in resultHandler, which routes them through processScanResult,
 * updateScanningState and processCapturedResult, and these write the private state flow. A
 * collector set up in setUpScanner reacts to each state by switching the frame sink, progress,
 * shake detection and the scanner's frame handler. When high-resolution capture is configured, a
 * shake-confirmed snap moves to Capturing and onPictureTaken reruns the scanner on the full
 * picture. The UI reads cameraStateFlow and the flows derived from it, while failureFlow and
 * scanResultFlow report outcomes.
 */
package app.check.scanner

import androidx.lifecycle.viewModelScope
import app.button.GalleroDialogHandler
import app.camera.compose.CameraViewModel
import app.shake.ShakePredicate
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.FennoNexFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ui.animation.CameraFrameHandler
import camera.preview.FrameHandler
import io.gallero.common.onFailure
import io.gallero.common.onSuccess

/**
 * ViewModel responsible for the Gallero check scanning process.
 *
 * It manages the scanning lifecycle, state flow, and user guidance.
 */
internal abstract class FennoNexViewModel(
    internal val configuration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    private val scannerWrapper: Result<FennoNex>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val backgroundDispatcher: CoroutineContext,
    keepPreviewOn: Boolean,
    private val beeper: SoundController,
    private val shakePredicate: ShakePredicate,
) : CameraViewModel(
    cameraConfiguration.cameraModule,
    cameraConfiguration.zoomSteps,
    cameraConfiguration.defaultZoomFactor,
    cameraConfiguration.flashEnabled,
    cameraConfiguration.minFocusDistanceLock,
    cameraConfiguration.touchToFocusEnabled,
    cameraConfiguration.pinchToZoomEnabled,
    false,
    cameraConfiguration.orientationLockMode,
    cameraConfiguration.cameraPreviewMode,
    keepPreviewOn,
    cameraConfiguration.fpsLimit,
    cameraConfiguration.cameraLiveScannerResolution,
) {

    /**
     * Holds the background scan started by onPictureTaken; a new picture cancels the previous run
     * before starting another.
     */
    private var savingJob: Job? = null
    /**
     * Start, in milliseconds, of an unbroken run of partly validated frames that still carry a
     * check. It is cleared whenever a frame without a usable check arrives or the state leaves
     * scanning.
     */
    private var firstDetectionTime: Long? = null
    /**
     * Start, in milliseconds, of the current run of frames without a usable check, measured
     * against noCheckTimeout; null means no such run is being timed.
     */
    private var noCheckStartTime: Long? = null
    /**
     * Set while a beep is playing so playBleepSound can skip overlapping requests; the job clears
     * it itself once the sound has played.
     */
    var beepJob: Job? = null

    /**
     * Assigned only by setUpScanner, so it stays uninitialized when the scanner wrapper is a
     * failure and any access then throws.
     */
    lateinit var fennoNex: FennoNex

    sealed interface ScanState {
        data object Initial : ScanState

        /**
         * State for scanning.
         * It includes the current detection status and card status to work properly
         * with the overlay guidance state.
         */
        data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CheckMagneticInkStripScanningStatus,
        ) : ScanState

        /**
         * Keeps the live result that triggered the high-resolution snap while the picture is
         * awaited in onPictureTaken.
         */
        data class Capturing(val result: CheckScanningResult) : ScanState
        data object Processing : ScanState

        /**
         * A plain class, so two ResultState values with the same result are never equal and each
         * assignment counts as a new value for the StateFlow.
         */
        class ResultState(val result: CheckScanningResult) : ScanState
        /**
         * ErrorNoDocumentImage and ErrorCheck each open a dialog through noCheckDialogFlow;
         * ErrorLicense is set when the scanner run on the captured picture fails.
         */
        data object ErrorNoDocumentImage : ScanState
        data object ErrorCheck : ScanState
        data object ErrorLicense : ScanState
    }

    var scannerFrameHandler: FennoNexFrameHandler? = null
        private set

    /**
     * Replay of 1 lets a collector that subscribes late still receive the last failure or user
     * cancel, including one emitted during init.
     */
    val failureFlow = MutableSharedFlow<Result<FennoNex>>(
        replay = 1,
    )

    /**
     * Receives the final result only when continuous scanning is off; with no replay, a result
     * emitted while nothing collects is dropped.
     */
    val scanResultFlow = MutableSharedFlow<CheckScanningResult>()

    /**
     * While true, the scanner's frame handler is disabled through the combine in setUpScanner.
     */
    val guidanceVisible = MutableStateFlow(false)
    val progressVisible = MutableStateFlow(false)

    val viewFinderAspectRatio: AspectRatio = configuration.viewFinder.aspectRatio
    private val captureHighResolution = configuration.captureHighResolutionImage
    private val accumulationTimeout = configuration.accumulationTimeout
    private val noCheckTimeout = configuration.noCheckFoundTimeout

    /**
     * Every transition writes here; the UI sees it only through cameraStateFlow, which overrides
     * it while the preview is off.
     */
    private val state = MutableStateFlow<ScanState>(ScanState.Initial)

    val cameraStateFlow: StateFlow<ScanState> = combine(state, previewEnabled) { state, previewEnabled ->
        if (!previewEnabled) {
            // Writing Initial back into state also makes the setUpScanner collector rerun its
            // Initial setup, so timers and flags are reset rather than left over from the
            // interrupted scan.
            ScanState.Initial.also { this.state.value = it }
        } else {
            state
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.Initial)

    /**
     * Maps the two dialog error states to their dialog handlers and every other state to null;
     * onCancelClicked treats a non-null value as an open dialog.
     */
    val noCheckDialogFlow: StateFlow<GalleroDialogHandler?> = flow {
        cameraStateFlow.collect { cameraState ->
            emit(
                when (cameraState) {
                    ScanState.ErrorNoDocumentImage -> buildImageNotGoodDialog()
                    ScanState.ErrorCheck -> buildNoCheckDialog()
                    else -> null
                },
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts true so the example overlay can show before the first state arrives. While scanning
     * it shows only as long as nothing is detected or not acquired, so it hides once a document
     * starts to be seen.
     */
    val exampleOverlayFlow: StateFlow<Boolean> = flow {
        cameraStateFlow.collect { cameraState ->
            emit(
                if (cameraState is ScanState.Scanning) {
                    configuration.exampleOverlayVisible &&
                            (cameraState.detectionStatus == DocumentDetectionStatus.ERROR_NOTHING_DETECTED ||
                                    cameraState.detectionStatus == DocumentDetectionStatus.NOT_ACQUIRED)
                } else if (cameraState is ScanState.Initial) {
                    // For initial state, show overlay based on configuration
                    configuration.exampleOverlayVisible
                } else {
                    false
                },
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Progress shows while scanning only after a document is at least partly detected, and stays
     * on through Capturing and Processing; every case also needs scanningProgress.enabled.
     */
    val scanningProgressFlow: StateFlow<Boolean> = flow {
        cameraStateFlow.collect { cameraState ->
            emit(
                when (cameraState) {
                    is ScanState.Scanning -> {
                        val detectionStatus = cameraState.detectionStatus
                        configuration.scanningProgress.enabled &&
                                detectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                                detectionStatus != DocumentDetectionStatus.NOT_ACQUIRED
                    }

                    is ScanState.Processing, is ScanState.Capturing -> configuration.scanningProgress.enabled

                    else -> false
                },
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val frameSource = MutableStateFlow<FrameHandler.Frame?>(null)
    /**
     * Passes camera frames into frameSource; the state collector enables it only in the result and
     * error states and disables it in Initial and scanning.
     */
    private val frameSink = CameraFrameHandler(frameSource)

    /**
     * True while the live scanner should consume frames, that is in Initial and scanning; combined
     * with guidanceVisible to set the frame handler's isEnabled.
     */
    private val processingFlag = MutableStateFlow(false)

    private val continuousScanning = nativeConfiguration.enableContinuousScanning

    init {

        // When the scanner could not be created, no scanner, frame handler or beeper is set up. In
        // that case fennoNex stays uninitialized, and only failureFlow reports the failure.
        if (scannerWrapper is Result.Failure) {
            // Emitting from a coroutine keeps init from suspending; the replay of failureFlow
            // delivers the failure to collectors that attach later.
            viewModelScope.launch {
                failureFlow.emit(scannerWrapper)
            }
        } else {
            setUpScanner(scannerWrapper)
        }
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Ignores any picture unless processCapturedResult asked for a snap; switching to Processing
     * then stops a second picture from starting another run.
     */
    override fun onPictureTaken(image: ImageRef, data: CaptureInfo) {
        if (state.value !is ScanState.Capturing) {
            // Not in a capture state, do not do anything.
            return
        }

        state.value = ScanState.Processing

        savingJob?.cancel()

        savingJob = viewModelScope.launch(backgroundDispatcher) {

            // The picture is scanned once in crop mode so a cropped image can be produced, and
            // afterwards the screen's configured scanner settings are applied again for live
            // frames.
            fennoNex.setConfiguration(
                configuration = fennoNex.copyCurrentConfiguration().copy(
                    documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT,
                ),
            )

            val result = fennoNex.run(image)

            fennoNex.setConfiguration(configuration.scannerConfiguration)

            // A run is accepted only with status SUCCESS, a non-null check and a cropped image. A
            // success without a check becomes ErrorCheck, and a missing crop or any other status
            // becomes ErrorNoDocumentImage.
            if (result is Result.Success) {
                val scanResult = result.getOrThrow()

                // If the scanner didn't find a check, consider that as a no check error case.
                if (scanResult.status == CheckMagneticInkStripScanningStatus.SUCCESS && scanResult.check == null) {
                    state.value = ScanState.ErrorCheck
                    return@launch
                }
                val croppedImage = scanResult.croppedImage ?: run {
                    state.value = ScanState.ErrorNoDocumentImage
                    return@launch
                }
                if (scanResult.status != CheckMagneticInkStripScanningStatus.SUCCESS) {
                    state.value = ScanState.ErrorNoDocumentImage
                    return@launch
                }

                emitResult(scanResult)
            } else {
                // Any failed scanner run on the picture maps to ErrorLicense.
                state.value = ScanState.ErrorLicense
            }
        }
    }

    /**
     * Plays the bleep sound unless one is already playing.
     */
    suspend fun playBleepSound() {
        // An active job means a beep is still playing, so a new request is dropped instead of
        // queued.
        if (beepJob?.isActive == true) {
            return
        }
        beepJob = viewModelScope.launch(backgroundDispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            // Each beep style maps to its own raw sound resource.
            BeepSound.MODERN_BEEP -> beeper.setBleepResId(R.raw.beep_d)
            BeepSound.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.beep_c)
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    private fun setUpScanner(result: Result<FennoNex>) {
        // Reached only from init with a successful wrapper, so getOrThrow does not throw here.
        this.fennoNex = result.getOrThrow()
        this.scannerFrameHandler = FennoNexFrameHandler(fennoNex)

        beeper.setUp()

        // The handler runs only while processingFlag is true and guidance is hidden; for example,
        // scanning with guidance open gives true and not true, so it is disabled.
        combine(
            processingFlag,
            guidanceVisible,
        ) { isEnabled: Boolean, isGuidanceVisible: Boolean ->
            scannerFrameHandler?.isEnabled = isEnabled && !isGuidanceVisible
        }.launchIn(viewModelScope)

        // Applies every side effect of a state change. StateFlow conflates, so states set in quick
        // succession may reach this collector only as the latest one.
        state.onEach { state ->
            when (state) {
                is ScanState.Initial -> {
                    // After enabling processing, showUserGuidance decides between opening guidance
                    // and entering scanning directly.
                    frameSink.setEnabled(false)
                    progressVisible.value = true
                    processingFlag.value = true
                    shakePredicate.setEnabled(false)
                    showUserGuidance()
                }

                is ScanState.Scanning -> {
                    frameSink.setEnabled(false)
                    progressVisible.value = true
                    processingFlag.value = true
                    shakePredicate.setEnabled(enabled = true)
                }

                is ScanState.Processing -> {
                    // Clears both timers and stops live frames while the captured picture is being
                    // scanned.
                    noCheckStartTime = null
                    firstDetectionTime = null
                    progressVisible.value = false
                    processingFlag.value = false
                    shakePredicate.setEnabled(false)
                }

                is ScanState.ResultState -> {
                    shakePredicate.setEnabled(false)

                    noCheckStartTime = null
                    firstDetectionTime = null

                    // Live scanning stops for the result; the beep is launched separately so it
                    // does not wait on the overlay delay below.
                    frameSink.setEnabled(true)
                    progressVisible.value = false
                    processingFlag.value = false
                    viewModelScope.launch {
                        playBleepSound()
                    }

                    // This delay suspends the collector, so states set meanwhile are conflated and
                    // handled only after the success overlay timeout.
                    delay(configuration.successOverlay.timeout.toLong())

                    // In continuous scanning, set state to initial state for next scanning
                    if (continuousScanning) {
                        // Continuous scanning never emits to scanResultFlow; it goes back to
                        // Initial and starts a fresh scan.
                        this@FennoNexViewModel.state.value = ScanState.Initial
                    } else {
                        // Emit results
                        scanResultFlow.emit(
                            value = state.result,
                        )
                    }
                }

                is ScanState.ErrorCheck -> {
                    // Stops live scanning and clears both timers; the dialog from
                    // noCheckDialogFlow decides whether to restart or cancel.
                    frameSink.setEnabled(true)
                    progressVisible.value = false
                    processingFlag.value = false

                    noCheckStartTime = null
                    shakePredicate.setEnabled(false)
                    firstDetectionTime = null
                }

                is ScanState.ErrorNoDocumentImage -> {
                    frameSink.setEnabled(true)
                    progressVisible.value = false
                    processingFlag.value = false

                    noCheckStartTime = null
                    shakePredicate.setEnabled(false)
                    firstDetectionTime = null
                }

                is ScanState.Capturing -> {
                    // Live frames stop while waiting for the picture, but shake detection stays
                    // on.
                    noCheckStartTime = null
                    firstDetectionTime = null
                    progressVisible.value = false
                    processingFlag.value = false
                    shakePredicate.setEnabled(enabled = true)
                }

                is ScanState.ErrorLicense -> {
                    frameSink.setEnabled(true)
                    progressVisible.value = false
                    processingFlag.value = false

                    noCheckStartTime = null
                    firstDetectionTime = null
                    shakePredicate.setEnabled(false)
                }
            }
        }.launchIn(viewModelScope)

        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled,
        )

        // With high-resolution capture, live frames run in crop mode from the start; otherwise the
        // configured scanner settings are used.
        if (captureHighResolution) {
            fennoNex.setConfiguration(
                configuration = fennoNex.copyCurrentConfiguration().copy(
                    documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT,
                ),
            )
        } else {
            fennoNex.setConfiguration(configuration.scannerConfiguration)
        }
    }

    fun attachCamera(camera: IGalleroCameraView) {
        // Removing before adding keeps each handler registered only once even if attachCamera runs
        // again for the same camera.
        camera.removeFrameHandler(frameSink)
        camera.addFrameHandler(frameSink)

        // Skipped when the scanner could not be created, since no frame handler exists then.
        this.scannerFrameHandler?.let {
            camera.removeFrameHandler(it)
            camera.addFrameHandler(it)
            it.removeResultHandler(resultHandler)
            it.addResultHandler(resultHandler)
        }
    }

    fun onCancelClicked() {
        // Back acts in priority order: first close guidance, then leave an open error dialog by
        // restarting from Initial, and only otherwise cancel the whole scan through failureFlow.
        val noCheckLoaded = noCheckDialogFlow.value != null
        when {
            guidanceVisible.value -> { guidanceVisible.value = false }
            noCheckLoaded -> { this@FennoNexViewModel.state.value = ScanState.Initial }
            else -> {
                viewModelScope.launch {
                    failureFlow.emit(
                        Result.OperationCanceledError("Canceled by user"),
                    )
                }
            }
        }
    }

    private fun showUserGuidance() {
        // userGuidanceShown makes automatic guidance appear at most once; after it is hidden the
        // state is still Initial until something sets another state.
        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
            guidanceVisible.value = true
            userGuidanceShown = true
        } else {
            // Scanning starts with nothing-detected statuses, which keeps the example overlay
            // visible if it is enabled.
            state.value = ScanState.Scanning(
                detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
            )
        }
    }

    fun showGuidanceOverlay() {
        guidanceVisible.value = true
    }

    fun hideGuidanceOverlay() {
        guidanceVisible.value = false
    }

    /**
     * Updates the scanning state while the check is only partly validated.
     * Captures the first detection time if not already set.
     */
    private fun updateScanningState(result: CheckScanningResult) {
        // Example with accumulationTimeout 2000: first detection at 10000 starts the run; a frame
        // at 12000 gives 2000, which is not more than 2000, so scanning continues; a frame at
        // 12001 clears the run and sets ErrorCheck.
        val currentTime = System.currentTimeMillis()

        if (firstDetectionTime == null) {
            // First detection in this sequence
            firstDetectionTime = currentTime
            state.value = ScanState.Scanning(
                detectionStatus = result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = result.status,
            )
        } else {
            // Check if timeout occurred
            val firstTime = firstDetectionTime ?: return
            if (currentTime - firstTime <= accumulationTimeout) {
                // Still within accumulation timeout period, keep scanning
                state.value = ScanState.Scanning(
                    detectionStatus = result.documentDetectionResult?.status
                        ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                    cardStatus = result.status,
                )
            } else {
                // Timeout exceeded, reset and show error
                firstDetectionTime = null
                state.value = ScanState.ErrorCheck
            }
        }
    }

    /**
     * Processes a scan result that has no usable check yet.
     * Applies timeout logic to prevent infinite scanning.
     */
    private suspend fun processScanResult(result: CheckScanningResult) {
        // Example with noCheckTimeout 5000: the first empty frame at 1000 starts the timer; frames
        // up to 6000 keep scanning, and a frame at 6001 clears the timer and sets ErrorCheck.
        val currentTime = System.currentTimeMillis()

        // Reset the accumulation timer
        firstDetectionTime = null

        // Only the first empty frame sets the timer, so later empty frames measure from it instead
        // of restarting it.
        if (noCheckStartTime == null) {
            // Instantiate the timer only if it is null, this simulate a debounce.
            noCheckStartTime = currentTime
            state.value = ScanState.Scanning(
                detectionStatus = result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = result.status,
            )
        } else {
            val startTime = noCheckStartTime ?: return

            // Keep scanning until the timeout is exceeded.
            if (currentTime - startTime <= noCheckTimeout) {
                state.value = ScanState.Scanning(
                    detectionStatus = result.documentDetectionResult?.status
                        ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                    cardStatus = result.status,
                )
            } else {
                noCheckStartTime = null
                state.value = ScanState.ErrorCheck
            }
        }
    }

    suspend fun processCapturedResult(result: CheckScanningResult) {
        // Checks the screen's configured detection mode, not the scanner's current one; without
        // the required crop it stays in scanning and waits for more frames.
        if (configuration.scannerConfiguration.documentDetectionMode == CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT && result.croppedImage == null) {
            state.value = ScanState.Scanning(
                detectionStatus = result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = result.status,
            )
            return
        }

        // Ignores results arriving in Capturing, Processing, result or error states, so a capture
        // already underway is not restarted.
        if (state.value !is ScanState.Scanning) {
            // Not in a scanning state, we don't want to react to capture for example
            return
        }

        // Capture the final high-resolution image
        if (!captureHighResolution) { // If we don't need high resolution image, emit the result
            // Without high-resolution capture, the live frame's result is final.
            emitResult(result)
            return
        } // else, wait to capture after matching shake case, if needed
        // If awaitShake returns false the state stays in scanning, so a later frame can try again.
        if (!shakePredicate.awaitShake(Unit)) {
            return
        }
        toggleSnap()
        // Capturing is the only state in which onPictureTaken acts on a picture.
        state.value = ScanState.Capturing(result)
    }

    /**
     * Moves to the result state with the given scan result.
     */
    private fun emitResult(result: CheckScanningResult) {
        state.value = ScanState.ResultState(result)
    }

    /**
     * Called for each scanned frame. runBlocking runs the suspending steps on the calling thread
     * and blocks it until they finish, including any wait in awaitShake.
     */
    private val resultHandler = FennoNexFrameHandler.ResultHandler { result, _ ->
        result.onSuccess { scanResult ->
            runBlocking {
                when (scanResult.status) {
                    CheckMagneticInkStripScanningStatus.SUCCESS -> {
                        // Reads the scanner's current configuration, which is crop mode from setup
                        // when high-resolution capture is on.
                        val scannerConfiguration = fennoNex.copyCurrentConfiguration()
                        // If user need crop, and we don't have croppedImage
                        if (scannerConfiguration.documentDetectionMode == CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT && scanResult.croppedImage == null) {
                            // If is still accumulating (waiting for crop)
                            processScanResult(scanResult)
                        } else if (scannerConfiguration.documentDetectionMode == CheckDocumentDetectionMode.DETECT_DOCUMENT &&
                            scanResult.documentDetectionResult?.status != DocumentDetectionStatus.OK
                        ) {
                            // The document is not detected well enough yet
                            processScanResult(scanResult)
                        } else {
                            // Only emit result when we have good detection.
                            firstDetectionTime = null
                            // Clears the accumulation run because this frame is good enough to
                            // move toward a result.
                            processCapturedResult(scanResult)
                        }
                    }

                    // A partly validated frame with a check counts toward the accumulation
                    // timeout; one without a check counts toward the no-check timeout.
                    CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION -> {
                        if (scanResult.check != null) {
                            updateScanningState(scanResult)
                        } else {
                            processScanResult(scanResult)
                        }
                    }

                    CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND -> {
                        processScanResult(scanResult)
                    }
                }
            }
        }.onFailure { error ->
            if (error is Result.OperationCanceledError) {
                return@onFailure Unit // exit on cancel error
            }
            // Any failure other than a cancel disables the frame handler and is reported once
            // through failureFlow.
            scannerFrameHandler?.isEnabled = false
            runBlocking {
                failureFlow.emit(error as Result.Failure)
            }
        }

        return@ResultHandler false
    }

    /**
     * The image dialog locks and offers a retry from Initial or a cancel reported through
     * failureFlow.
     */
    private suspend fun buildImageNotGoodDialog() = GalleroDialogHandler(
        config = configuration.imageNotGoodAlertDialog,
        shouldLock = true,
        okButtonClick = ::resetFromImageDialog,
        cancelButtonClick = ::cancelFromImageDialog,
    )

    private fun resetFromImageDialog() {
        // Returning to Initial reruns the Initial setup in the state collector, which restarts
        // scanning.
        firstDetectionTime = null
        state.value = ScanState.Initial
    }

    private fun cancelFromImageDialog() {
        // Reports the cancel as an OperationCanceledError so collectors can tell it apart from
        // scanner failures.
        viewModelScope.launch {
            failureFlow.emit(
                Result.OperationCanceledError("Canceled by user"),
            )
        }
    }

    /**
     * The no-check dialog is built like the image dialog but uses its own alert configuration.
     */
    private suspend fun buildNoCheckDialog() = GalleroDialogHandler(
        config = configuration.noCheckDetectedAlertDialog,
        shouldLock = true,
        okButtonClick = ::resetFromNoCheckDialog,
        cancelButtonClick = ::cancelFromNoCheckDialog,
    )

    private fun resetFromNoCheckDialog() {
        // Clears the accumulation run and restarts from Initial, like the image dialog's retry.
        firstDetectionTime = null
        state.value = ScanState.Initial
    }

    private fun cancelFromNoCheckDialog() {
        // Reports the cancel the same way the image dialog does.
        viewModelScope.launch {
            failureFlow.emit(
                Result.OperationCanceledError("Canceled by user"),
            )
        }
    }
}
