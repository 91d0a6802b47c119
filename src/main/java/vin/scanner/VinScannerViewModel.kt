/*
 * Runs a VIN scanning screen as a small state machine whose private `state` moves from
 * InitialState through ScanningState and PresentationState to SuccessState or ErrorState. Frame
 * results reach `resultHandler`, which moves to PresentationState once the text validates or the
 * barcode extraction succeeds. `onScanStateChanged` reacts to each state by toggling the overlay,
 * frame processing and the camera frame handler, beeping, and finally emitting a
 * `VinScannerUiResult`. The move to SuccessState happens after the overlay timeout or after the
 * dialog's OK button. Failures go to `resultEvents`, and `startScanning` must have run before
 * `attachToCamera` can wire the scanner's frame handler to the camera.
 */
package vin.scanner

import androidx.lifecycle.viewModelScope
import app.button.GalleroDialogHandler
import app.camera.compose.CameraViewModel
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.ui_v2.R
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ui.animation.CameraFrameHandler
import kotlin.coroutines.CoroutineContext

/**
 * `scanWhilePreview` is passed on as `flashAvailable`, and every camera setting defaults to the
 * screen configuration's camera section.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class VinScannerViewModel(
    val configuration: VinScannerScreenConfiguration,
    scannerWrapper: Result<VinScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    scanWhilePreview: Boolean,
    private val beeper: SoundController,

    ) : CameraViewModel(
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = false,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = scanWhilePreview,
    initialFpsLimit = cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = cameraConfiguration.cameraLiveScannerResolution,
) {
    /**
     * Presentation and Success carry the scan result, and each `toString` gives a short label plus
     * any result.
     */
    sealed interface ScanState {
        data object InitialState : ScanState {
            override fun toString(): String {
                return "Initial"
            }
        }

        data object ScanningState : ScanState {
            override fun toString(): String {
                return "Scanning"
            }
        }

        data class PresentationState(
            val result: VinScannerResult,
        ) : ScanState {
            override fun toString(): String {
                return "Presentation(result=$result)"
            }
        }

        data object ErrorState : ScanState {
            override fun toString(): String {
                return "Error"
            }
        }

        data class SuccessState(
            val result: VinScannerUiResult,
        ) : ScanState {
            override fun toString(): String {
                return "Success(result=$result)"
            }
        }
    }

    /**
     * Read only in SuccessState: when true, a finished result sends the screen back to
     * InitialState so scanning starts again.
     */
    private var scanning = false

    /**
     * Holds the running beep so that a new request is dropped while one is still playing.
     */
    var beepJob: Job? = null
    /**
     * Assigned only in `startScanning`, so it stays uninitialised when the scanner failed to
     * build, and `attachToCamera` checks for that.
     */
    lateinit var frameHandler: VinScannerFrameHandler
    /**
     * `replay = 1` lets a collector that subscribes after `init` still receive a construction
     * failure emitted there.
     */
    val resultEvents = MutableSharedFlow<Any>(replay = 1)
    val uiResults = MutableSharedFlow<VinScannerUiResult>()
    /**
     * An unbounded extra buffer means emits from the result handler never suspend on slow
     * collectors.
     */
    val scannerResults =
        MutableSharedFlow<VinScannerResult>(extraBufferCapacity = Int.MAX_VALUE)
    val frames = MutableSharedFlow<FrameHandler.Frame>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Combined with `processing` in `startScanning`, so pausing stops frame analysis without
     * changing the scan state.
     */
    val paused = MutableStateFlow(false)
    val overlayVisible = MutableStateFlow(false)
    private val state: MutableStateFlow<ScanState> = MutableStateFlow(ScanState.InitialState)

    /**
     * Derived from the state and preview availability. With preview off it resets to InitialState.
     * With preview on, an InitialState either pauses once for the intro screen or advances the
     * state to ScanningState, which this flow then re-emits.
     */
    val scanState =
        combine(state, this.previewEnabled) { s, previewEnabled ->
            if (previewEnabled) {
                if (s == ScanState.InitialState) {
                    if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                        paused.value = true
                        userGuidanceShown = true
                    } else {
                        state.value = ScanState.ScanningState
                    }
                }
                s
            } else {
                state.value = ScanState.InitialState
                ScanState.InitialState
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = ScanState.InitialState,
        )

    /**
     * Non-null only for a PresentationState when the confirmation dialog is enabled; every other
     * state maps to null, which `onCancelClicked` uses to tell whether a dialog is showing.
     */
    val dialogState =
        scanState.map { state ->
            when (state) {
                is ScanState.PresentationState -> {
                    if (configuration.confirmationAlertDialogEnabled) {
                        val dialogData = configuration.confirmationAlertDialog
                        dialogData.apply {
                            // Shows the scanned raw text in quotes, for example "ABC" becomes
                            // "\"ABC\"", written into the configured dialog data.
                            subtitle.text = "\"${state.result.textResult.rawText}\""
                        }
                        GalleroDialogHandler(
                            config = dialogData,
                            okButtonClick = {
                                this@VinScannerViewModel.state.value =
                                    ScanState.SuccessState(
                                        VinScannerUiResult(
                                            textResult = state.result.textResult,
                                            barcodeResult = state.result.barcodeResult,
                                        ),
                                    )
                            },
                            actionButtonClick = {
                                this@VinScannerViewModel.state.value = ScanState.InitialState
                            },
                            cancelButtonClick = {
                                this@VinScannerViewModel.state.value = ScanState.InitialState
                            },
                        )
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )

    val frameResult = MutableStateFlow<Any?>(null)
    /**
     * Writes into `frameResult`, and is enabled only while a result is presented or finished, so
     * the shown frame can be captured.
     */
    private val cameraFrameHandler = CameraFrameHandler(cameraFrameResult = frameResult)

    private val processing = MutableStateFlow(false)
    /**
     * Called for each analysed frame. Every success emits the frame and result, but the state
     * changes only on a usable result. A failure disables the handler, sets ErrorState and emits
     * the error.
     */
    private val resultHandler =
        VinScannerFrameHandler.ResultHandler { result, frame ->
            result.onSuccess {
                viewModelScope.launch {
                    frames.emit(frame)
                    scannerResults.emit(it)
                }
                // For example, text that fails validation but a barcode status of SUCCESS still
                // moves the screen to PresentationState.
                if (it.textResult.validationSuccessful || it.barcodeResult.status == VinBarcodeExtractionStatus.SUCCESS) {
                    state.value =
                        ScanState.PresentationState(
                            result = it,
                        )
                }
            }.onFailure {
                frameHandler.isEnabled = false
                state.value = ScanState.ErrorState
                runBlocking { resultEvents.emit(it) }
            }
            true
        }

    val aspectRatio = configuration.viewFinder.aspectRatio

    /**
     * A failed scanner wrapper is emitted as-is for the caller, and a successful one starts
     * scanning at once.
     */
    init {
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                resultEvents.emit(scannerWrapper)
            }
        } else {
            startScanning(scannerWrapper.getOrThrow())
        }
    }

    fun startScanning(
        scanner: VinScanner,
    ) {
        frameHandler = VinScannerFrameHandler(scanner)
        beeper.setUp()

        // The frame handler runs only while processing and not paused: processing true and paused
        // false enables it, and any other pair disables it.
        combine(processing, paused) { p, pa ->
            frameHandler.isEnabled = p && !pa
        }.launchIn(viewModelScope)

        // `mapLatest` cancels the previous reaction when the state changes, so a pending
        // success-overlay delay is dropped if the user leaves the presentation first.
        state.mapLatest { onScanStateChanged(it) }.launchIn(viewModelScope)
        scanner.setConfiguration(configuration.scannerConfiguration)
        setupBeeper(configuration.sound, configuration.vibration.enabled)
    }

    private suspend fun onScanStateChanged(state: ScanState) {
        when (state) {
            // Both idle states show the overlay and resume processing, while the camera frame
            // handler stays off.
            ScanState.InitialState, ScanState.ScanningState -> {
                overlayVisible.value = true
                cameraFrameHandler.setEnabled(false)
                processing.value = true
            }

            is ScanState.PresentationState -> {
                overlayVisible.value = false
                cameraFrameHandler.setEnabled(true)
                processing.value = false
                // Launched separately so the beep does not hold up the timeout below.
                viewModelScope.launch { playBleepSound() }
                // without a confirmation dialog, show the result for the overlay timeout, then finish
                if (!configuration.confirmationAlertDialogEnabled) {
                    // `delay` takes milliseconds, so the overlay timeout is used as a millisecond
                    // count.
                    delay(configuration.successOverlay.timeout.toLong())
                    this.state.value =
                        ScanState.SuccessState(
                            result =
                                VinScannerUiResult(
                                    textResult = state.result.textResult,
                                    barcodeResult = state.result.barcodeResult,
                                ),
                        )
                }
            }

            ScanState.ErrorState -> {
                overlayVisible.value = false
                processing.value = false
            }

            is ScanState.SuccessState -> {
                overlayVisible.value = false
                cameraFrameHandler.setEnabled(true)
                processing.value = false
                // `uiResults` has no buffer or replay, so this suspends until a collector receives
                // the result.
                uiResults.emit(state.result)
                if (scanning) {
                    this.state.value = ScanState.InitialState
                }
            }
        }
    }

    /**
     * The first press clears a pause, such as the intro screen. Otherwise, an open dialog is
     * dismissed by resetting the state, and with no dialog the whole scan is cancelled.
     */
    fun onCancelClicked() {
        if (paused.value) {
            paused.value = false
        } else {
            if (dialogState.value != null) {
                this.state.value = ScanState.InitialState
            } else viewModelScope.launch {
                resultEvents.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    }

    fun pause() {
        paused.value = true
    }

    fun resume() {
        paused.value = false
    }

    /**
     * Handlers are removed before being added, so calling this again, for example after the camera
     * view is recreated, leaves one registration of each instead of duplicates.
     */
    fun attachToCamera(camera: IGalleroCameraView) {
        with(camera) {
            removeFrameHandler(cameraFrameHandler)
            addFrameHandler(cameraFrameHandler)

            if (this@VinScannerViewModel::frameHandler.isInitialized) {
                removeFrameHandler(frameHandler)
                addFrameHandler(frameHandler)
                frameHandler.removeResultHandler(resultHandler)
                frameHandler.addResultHandler(resultHandler)
            }
        }
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Returns at once while a beep is playing, and otherwise plays it on `dispatcher` and clears
     * `beepJob` when it ends.
     */
    suspend fun playBleepSound() {
        if (beepJob?.isActive == true) return

        beepJob =
            viewModelScope.launch(dispatcher) {
                beeper.playBleepSound()
                beepJob = null
            }
    }

    /**
     * Picks the beep resource from the sound type, then applies the beep and vibration switches.
     */
    private fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean,
    ) {
        when (beepConfig.soundType) {
            BeepSound.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            BeepSound.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classical_beep)
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }
}
