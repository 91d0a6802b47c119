/*
 * Drives a camera screen that reads machine-readable zone text: camera frames reach both
 * cameraListener, which is built around frameSource, and an MrzScannerFrameHandler whose results
 * go to resultHandler. A successful read moves scanState from Scanning to Presentation, where the
 * frame source freezes, a beep plays and, after the overlay timeout, Success emits the result on
 * successFlow. Failures and user cancellation go to resultFlow instead. Whether the frame handler
 * runs is derived from scanInProgress and cancelRequested, while uiState also takes into account
 * whether the preview is running.
 */
package mrz.scanner.viewmodel

import app.camera.compose.CameraViewModel

import androidx.lifecycle.viewModelScope

import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.R
import camera.preview.FrameHandler.Frame
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.NoLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import frames.FrameSourceListener

/**
 * cameraConfiguration defaults to the screen configuration's own camera settings, and each of its
 * fields seeds the matching initial value of CameraViewModel; flash on snap is fixed to false.
 */
class MrzScannerViewModel(
    configuration: MrzScannerScreenConfiguration,
    nativeConfiguration: MrzNativeConfiguration,
    mrzScannerWrapper: Result<MrzScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    mirrorFrames: Boolean,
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
    flashAvailable = mirrorFrames,
    initialFpsLimit = cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = cameraConfiguration.cameraLiveScannerResolution,
) {

    /**
     * States of one scan cycle; only Presentation and Success carry the result, and the collector
     * in initScanner decides for each one whether frames are processed.
     */
    sealed interface ScanState {
        data object Initial : ScanState
        data object Scanning : ScanState
        data class Presentation(val result: MrzScannerResult) : ScanState
        data class Success(val result: MrzScannerResult) : ScanState
        data object Error : ScanState
    }

    // when set, a delivered result sends the flow back to the initial state
    private var restartAfterSuccess = false

    /**
     * Holds the running beep so playBeep can skip overlapping sounds; it is reset to null when the
     * beep finishes.
     */
    var beepJob: Job? = null

    val configuration: MrzScannerScreenConfiguration = configuration

    /**
     * Assigned only by initScanner, so it stays unassigned when the scanner failed to load, which
     * is why attachCamera checks isInitialized.
     */
    lateinit var frameHandler: MrzScannerFrameHandler

    /**
     * replay = 1 keeps the last failure or cancellation, so a collector that subscribes later
     * still receives it.
     */
    val resultFlow = MutableSharedFlow<Result<*>>(replay = 1)
    /**
     * No replay or buffer, so a success emitted while nobody collects is dropped.
     */
    val successFlow = MutableSharedFlow<MrzScannerResult>()

    /**
     * True while scanning is paused for the guidance screen or a user cancel; any true value
     * disables the frame handler.
     */
    val cancelRequested = MutableStateFlow(false)
    /**
     * True in Initial and Scanning, false once a result is shown or an error occurs.
     */
    val processing = MutableStateFlow(false)
    private val scanState = MutableStateFlow<ScanState>(ScanState.Initial)

    /**
     * Started eagerly, so this block runs from construction on. Writing scanState inside it
     * triggers combine again: Initial with the preview running becomes Scanning on the next pass,
     * so the value emitted in between is still Initial.
     */
    val uiState: StateFlow<ScanState> = combine(
        scanState,
        previewEnabled,
    ) { state, isPreviewRunning ->
        // while the preview runs the state is kept, otherwise it is reset
        var calculatedState = state
        if (isPreviewRunning) {
            if (calculatedState == ScanState.Initial) {
                // Initial state, show user guidance screen if needed
                if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                    // The guidance case keeps the state Initial and pauses frames through
                    // cancelRequested; because userGuidanceShown is then true, the next Initial
                    // with the preview running goes to Scanning instead.
                    cancelRequested.value = true
                    userGuidanceShown = true
                } else {
                    // guidance already shown or not shown automatically: start scanning
                    scanState.value = ScanState.Scanning
                }
            }
        } else {
            // when stopping the preview, reset the state
            calculatedState = ScanState.Initial
            // Writing this back makes the collector in initScanner unfreeze frames and re-arm
            // scanning; when the preview runs again, the Initial branch above decides the next
            // step.
            scanState.value = calculatedState
        }
        calculatedState
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ScanState.Initial
    )

    /**
     * Handed to cameraListener, whose isFrozen flag the scan state toggles; starts as null.
     */
    val frameSource = MutableStateFlow<Frame?>(null)

    private val cameraListener = FrameSourceListener(frameSource)

    /**
     * Set true by Initial and Scanning and false by the other states; combined with
     * cancelRequested to decide whether the frame handler is enabled.
     */
    private val scanInProgress = MutableStateFlow(false)

    /**
     * Only a successful read while in Scanning advances the state, so reads that arrive during
     * Initial, Presentation or Success leave it unchanged.
     */
    private val resultHandler = MrzScannerFrameHandler.ResultHandler { result, _ ->
        var outcome: Result<*> = result
        try {
            if (result is Result.Success) {
                // trigger UI state change
                val data = result.data

                if (data.success) {
                    if (scanState.value == ScanState.Scanning) { // do not override later states from other flows
                        scanState.value = ScanState.Presentation(data)
                    }
                }
            }
        } catch (failure: Result.Failure) {
        } catch (throwable: Throwable) {
            outcome = Result.UnknownError(
                message = throwable.message ?: "Unknown error"
            )
        }

        // Failures, including errors raised above, stop frame handling and are reported
        if (outcome is Result.Failure && outcome !is Result.OperationCanceledError) {
            // isEnabled is set directly here, but the combine in initScanner overwrites it on the
            // next change of scanInProgress or cancelRequested; for example, restartScan turns
            // frames back on. runBlocking holds the calling thread until the emit returns.
            try {
                frameHandler.isEnabled = false
                runBlocking { resultFlow.emit(outcome) }
            } catch (failure: Result.Failure) {
            } catch (throwable: Throwable) {
                Result.UnknownError(
                    message = throwable.message ?: "Unknown error"
                )
            }
        }

        false // no further handling of the result
    }

    /**
     * Must run before attachCamera can register frameHandler; the collectors below read
     * frameHandler, so it is assigned first.
     */
    fun initScanner(scanner: MrzScanner) {
        frameHandler = MrzScannerFrameHandler(scanner)

        beeper.setUp()

        // follow whether scan is in progress or not and cancel requested or not. combine receives both inputs
        combine(
            scanInProgress,
            cancelRequested
        ) { scan, cancel ->
            // frames are processed only while scanning and no cancel is pending
            frameHandler.isEnabled = scan && !cancel
        }.launchIn(viewModelScope)

        // StateFlow conflates values, so while this collector waits in the Presentation delay,
        // later writes to scanState are not handled one by one; it sees only the latest value when
        // it resumes.
        scanState.onEach { state ->
            when (state) {
                ScanState.Initial,
                ScanState.Scanning -> {
                    processing.value = true

                    // unfreeze the frame source flow
                    cameraListener.isFrozen = false

                    // begin scanning
                    scanInProgress.value = true
                }

                is ScanState.Presentation -> {
                    processing.value = false

                    // Freeze the frame source flow on success
                    cameraListener.isFrozen = true

                    // stop scanning
                    scanInProgress.value = false

                    // play the success sound
                    viewModelScope.launch { playBeep() }

                    // wait for a while to show the success overlay
                    delay(configuration.successOverlay.timeout.toLong())
                    // delay counts milliseconds, so a timeout of 1500 holds the overlay for 1.5 s.
                    // This assignment replaces any state set during the delay, for example by a
                    // restartScan made while the overlay is shown.
                    scanState.value = ScanState.Success(state.result)
                }

                is ScanState.Success -> {
                    processing.value = false

                    // Freeze the frame source flow on success
                    cameraListener.isFrozen = true

                    // stop scanning
                    scanInProgress.value = false

                    // Propagate single result
                    successFlow.emit(state.result)

                    // Going back to Initial re-arms scanning through the Initial branch above, and
                    // uiState may then move it on to Scanning.
                    if (restartAfterSuccess) {
                        scanState.value = ScanState.Initial
                    }
                }

                // Unlike the success states, Error leaves cameraListener unfrozen.
                ScanState.Error -> {
                    processing.value = false
                    // stop scanning
                    scanInProgress.value = false
                }
            }
        }.launchIn(viewModelScope)

        scanner.setConfiguration(configuration.scannerConfiguration)

        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )
    }

    /**
     * With a cancel pending, clears it so frames resume; otherwise reports an
     * OperationCanceledError on resultFlow without pausing frames.
     */
    fun toggleCancel() {
        if (cancelRequested.value) {
            cancelRequested.value = false
        } else {
            // report the cancellation to the result consumers
            viewModelScope.launch {
                val cancelled: Result<*> =
                    Result.OperationCanceledError(message = "Canceled by user")
                resultFlow.emit(cancelled)
            }
        }
    }

    /**
     * Disables the frame handler through the combine in initScanner without changing scanState.
     */
    fun requestCancel() {
        cancelRequested.value = true
    }

    /**
     * From Presentation or Success, the Scanning state makes the collector unfreeze frames and set
     * scanInProgress, which together with the cleared cancel enables the frame handler again.
     */
    fun restartScan() {
        cancelRequested.value = false
        // resume scanning
        scanState.value = ScanState.Scanning
    }

    /**
     * Runs on the injected dispatcher; clearing beepJob at the end lets the next call start a new
     * beep.
     */
    fun playBeep() {
        // Do not start a new beep if one is already playing
        if (beepJob?.isActive == true) return

        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Removing before adding keeps each handler registered once when the same camera is attached
     * again.
     */
    fun attachCamera(camera: IGalleroCameraView) {
        camera.removeFrameHandler(cameraListener)
        camera.addFrameHandler(cameraListener)

        if (this::frameHandler.isInitialized) {
            camera.removeFrameHandler(frameHandler)
            camera.addFrameHandler(frameHandler)
            frameHandler.removeResultHandler(resultHandler)
            frameHandler.addResultHandler(resultHandler)
        }
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Picks the raw sound resource from the sound type, then applies the beep and vibration flags.
     */
    fun setupBeeper(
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

    /**
     * A configured ratio is used if either side is positive; otherwise the preset's adjusted ratio
     * becomes the width over a height of 1.0, so a preset value of 5.0 gives 5:1. NoLayoutPreset
     * falls back to 4:3.
     */
    val aspectRatio: AspectRatio =
        if (configuration.viewFinder.aspectRatio.height > 0.0 || configuration.viewFinder.aspectRatio.width > 0.0) {
            configuration.viewFinder.aspectRatio
        } else {
            // If no aspect ratio is set, calculate the aspect ratio based on the type layout preset
            when (val mrzExampleOverlay = configuration.mrzExampleOverlay) {
                is ThreeLineMrzFinderLayoutPreset -> AspectRatio(mrzExampleOverlay.adjustedFinderAspectRatio, 1.0)
                is TwoLineMrzFinderLayoutPreset -> AspectRatio(mrzExampleOverlay.adjustedFinderAspectRatio, 1.0)
                is NoLayoutPreset -> AspectRatio(4.0, 3.0) // Default aspect ratio for NoLayoutPreset
            }
        }

    /**
     * Placed after every property initializer because Kotlin runs them in textual order and
     * initScanner uses scanState, cameraListener and the flows above. A failed scanner is emitted
     * to resultFlow, whose replay keeps it for later collectors, and frameHandler then stays
     * unassigned.
     */
    init {
        if (mrzScannerWrapper is Result.Failure) {
            viewModelScope.launch {
                resultFlow.emit(mrzScannerWrapper)
            }
        } else {
            initScanner(mrzScannerWrapper.getOrThrow())
        }
    }
}
