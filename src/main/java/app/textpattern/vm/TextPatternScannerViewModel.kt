/*
 * Runs the text pattern scanning screen as a state machine on top of the shared camera view model.
 * Detection results arrive through a frame-handler callback and push a single ScanState flow from
 * scanning to presentation, then success or error. Collectors launched in initScanner mirror each
 * state into busy, frame-capture and frame-handling flags, play the beep and publish results.
 * Callers observe the public shared flows for results and failures. attachToCamera must be called
 * for frames and results to arrive, and it registers the scanner's handler only when initScanner
 * has run.
 */
package app.textpattern.vm

import androidx.lifecycle.viewModelScope
import app.button.GalleroDialogHandler
import app.camera.compose.CameraViewModel
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.R
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ui.animation.CameraFrameHandler

/**
 * ViewModel holding the state of the Text Pattern Scanner screen.
 *
 * @property configuration Configuration for the Text Pattern Scanner screen.
 * @property textPatternScannerWrapper Result holding the Text Pattern Scanner or the failure of its creation.
 * @property cameraConfiguration Configuration for the camera on the Text Pattern Scanner screen.
 * @property dispatcher Coroutine context used for playing the beep sound.
 * @property autoEnableInputOnStart Forwarded to [CameraViewModel].
 * @property beeper Sound functionality for this screen.
 */
class TextPatternScannerViewModel(
    val configuration: TextPatternScannerScreenConfiguration,
    textPatternScannerWrapper: Result<TextPatternScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    autoEnableInputOnStart: Boolean,
    private val beeper: SoundController,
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
    autoEnableInputOnStart,
    cameraConfiguration.fpsLimit,
    cameraConfiguration.cameraLiveScannerResolution,
) {
    private var scanEnabled = false
    /**
     * Holds the running beep coroutine so playBeep can skip a new beep while one is still playing.
     */
    var beepJob: Job? = null
    /**
     * Assigned only in initScanner, so it stays uninitialized when scanner creation failed;
     * attachToCamera checks isInitialized before using it.
     */
    lateinit var frameHandler: TextPatternScannerFrameHandler

    /**
     * Stream of failures emitted from the scanner, for callers of this screen to receive feedback on failures.
     */
    val scanFailureFlow = MutableSharedFlow<Result<*>>(replay = 1)

    /**
     * Stream of successful scan results.
     */
    val scanResultFlow = MutableSharedFlow<TextPatternScannerResult>()

    /**
     * Stream of all intermediate scan results, validated or not.
     */
    val validatedResultFlow = MutableSharedFlow<TextPatternScannerResult>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    /**
     * Stream of the frames for which the scanner returned a result.
     */
    val frameFlow: MutableSharedFlow<FrameHandler.Frame> = MutableSharedFlow<FrameHandler.Frame>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    /**
     * While true, the combine in initScanner keeps the scanner's frame handler disabled.
     */
    internal val overlayVisibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * True in the Initial and Scanning states and false in all others.
     */
    internal val busyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The single source of truth for the flow; every other flag is derived from it by the
     * collector in initScanner.
     */
    private val currentScanState = MutableStateFlow<ScanState>(ScanState.InitialState)

    /**
     * How the UI should be displayed in the current state.
     */
    val scanUiState = combine(currentScanState, previewEnabled) { state, cameraEnabled ->
        if (cameraEnabled) {
            // Starting from Initial with the preview on: the first time, with intro auto-show
            // enabled, the overlay opens and the state stays Initial until combine runs again with
            // userGuidanceShown set; otherwise scanning starts at once.
            if (state is ScanState.InitialState) {
                if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                    overlayVisibleState.value = true
                    userGuidanceShown = true
                } else {
                    currentScanState.value = ScanState.ScanningState
                }
            }
            state
        } else {
            // Turning the preview off resets the flow, so enabling it again repeats the Initial
            // check above.
            currentScanState.value = ScanState.InitialState
            ScanState.InitialState
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.InitialState)

    /**
     * Current state of the alert dialog, if enabled.
     */
    val alertDialogState = flow {
        // Rebuilds the dialog handler on each UI state and emits null outside PresentationState or
        // when confirmation is disabled.
        scanUiState.collect { scanState ->
            val alertDialogState = if (configuration.confirmationAlertDialogEnabled && scanState is ScanState.PresentationState) {
                val alertDialog = configuration.confirmationAlertDialog
                // Writes into the shared configuration object, so the dialog subtitle keeps the
                // last presented text.
                alertDialog.subtitle.text = scanState.result.rawText
                GalleroDialogHandler(
                    alertDialog,
                    okButtonClick = {
                        currentScanState.value = ScanState.SuccessState(scanState.result)
                    },
                    actionButtonClick = {
                        currentScanState.value = ScanState.InitialState
                    },
                    cancelButtonClick = {
                        currentScanState.value = ScanState.InitialState
                    },
                )
            } else {
                null
            }
            emit(alertDialogState)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * State filled by [cameraFrameHandler].
     */
    val frameState = MutableStateFlow<FrameHandler.Frame?>(null)

    /**
     * Its capture is switched on only in the Presentation and Success states, so frameState
     * reflects a frame near the accepted result.
     */
    private val cameraFrameHandler = CameraFrameHandler(frameState)

    private val readyForFrameHandlingState = MutableStateFlow(false)

    /**
     * Called by the scanner's frame handler for each processed frame; registered in
     * attachToCamera.
     */
    private val resultHandler =
        TextPatternScannerFrameHandler.ResultHandler { result, frame ->
            var handledResult = result
            if (handledResult is Result.Success) {
                try {
                    // Inform any listeners about intermediate detection results.
                    val scanResult = handledResult.data
                    // Both target flows have effectively unbounded buffers, so these emits never
                    // suspend, and every result, validated or not, reaches them.
                    viewModelScope.launch {
                        frameFlow.emit(frame)
                        validatedResultFlow.emit(scanResult)
                    }
                    // Only validated results move the screen to presentation; others are just
                    // published as intermediate results.
                    if (scanResult.validationSuccessful) {
                        currentScanState.value = ScanState.PresentationState(scanResult)
                    }
                } catch (e: Result.Failure) {
                } catch (e: Throwable) {
                    handledResult = Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            // A user cancel is excluded so it never switches the screen to the error state.
            if (handledResult is Result.Failure && handledResult !is Result.OperationCanceledError) {
                try {
                    // Disabled directly here as well as through the ErrorState collector, so no
                    // further frames are processed while the error is reported.
                    frameHandler.isEnabled = false
                    currentScanState.value = ScanState.ErrorState
                    // Blocks the calling thread until the failure is emitted into the replay
                    // buffer, before the handler returns.
                    runBlocking {
                        scanFailureFlow.emit(handledResult)
                    }
                } catch (e: Result.Failure) {
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            true
        }

    val aspectRatio: AspectRatio = configuration.viewFinder.aspectRatio

    /**
     * Creation failures are reported asynchronously; with replay set to 1, a collector that
     * subscribes later still receives them.
     */
    init {
        if (textPatternScannerWrapper is Result.Failure) {
            viewModelScope.launch {
                scanFailureFlow.emit(textPatternScannerWrapper)
            }
        } else {
            initScanner(textPatternScannerWrapper.getOrThrow())
        }
    }

    fun initScanner(scanner: TextPatternScanner) {
        frameHandler = TextPatternScannerFrameHandler(scanner)
        // Prepares the sound controller before setupBeeper below applies the sound and vibration
        // settings.
        beeper.setUp()

        // enable frame handling iff:
        // a) the frame handler is ready for frames
        // AND
        // b) there is no user guidance overlay shown
        combine(readyForFrameHandlingState, overlayVisibleState) { frameHandlerReady, overlayShown ->
            frameHandler.isEnabled = frameHandlerReady && !overlayShown
        }.launchIn(viewModelScope)

        // synchronize booleans with the logic ScanState
        currentScanState.onEach { scanState ->
            when (scanState) {
                // Initial and Scanning both allow frame handling and stop frame capture; the
                // overlay can still keep handling off.
                ScanState.InitialState -> {
                    busyState.value = true
                    cameraFrameHandler.setEnabled(false)
                    readyForFrameHandlingState.value = true
                }

                ScanState.ScanningState -> {
                    busyState.value = true
                    cameraFrameHandler.setEnabled(false)
                    readyForFrameHandlingState.value = true
                }

                is ScanState.ErrorState -> {
                    busyState.value = false
                    readyForFrameHandlingState.value = false
                }
                is ScanState.PresentationState -> {
                    busyState.value = false
                    cameraFrameHandler.setEnabled(true)
                    readyForFrameHandlingState.value = false
                    // Launched separately so the beep does not hold up the timeout below.
                    viewModelScope.launch {
                        playBeep()
                    }
                    if (!configuration.confirmationAlertDialogEnabled) {
                        // Without a confirmation dialog the result is shown for the configured
                        // timeout, e.g. a timeout of 1500 gives a 1500 ms delay, then it is
                        // accepted; with the dialog, its OK button makes the same transition.
                        delay(configuration.successOverlay.timeout.toLong())
                        currentScanState.value = ScanState.SuccessState(scanState.result)
                    }
                }
                is ScanState.SuccessState -> {
                    busyState.value = false
                    cameraFrameHandler.setEnabled(true)
                    readyForFrameHandlingState.value = false
                    // This flow has no buffer, so with subscribers present the emit suspends this
                    // collector until each subscriber has taken the result.
                    scanResultFlow.emit(scanState.result)
                    if (scanEnabled) {
                        currentScanState.value = ScanState.InitialState
                    }
                }
            }
        }.launchIn(viewModelScope)

        // Applied after the collectors are launched, so state changes from the first results are
        // already observed.
        scanner.setConfiguration(configuration.scannerConfiguration)
        setupBeeper(configuration.sound, configuration.vibration.enabled)
    }

    /**
     * The screen has been closed by the user. Should be called in the screen implementation.
     */
    fun onCloseRequested() {
        // Back handling works in order: close the guidance overlay first, then dismiss an open
        // dialog by returning to Initial, and otherwise report a user cancellation as a failure.
        if (overlayVisibleState.value) {
            overlayVisibleState.value = false
        } else if (alertDialogState.value != null) {
            currentScanState.value = ScanState.InitialState
        } else {
            viewModelScope.launch {
                scanFailureFlow.emit(
                    Result.OperationCanceledError(
                        message = "Canceled by user",
                    ),
                )
            }
        }
    }

    /**
     * Show the user guidance overlay.
     */
    fun showOverlay() {
        overlayVisibleState.value = true
    }

    /**
     * Hide the user guidance overlay.
     */
    fun hideOverlay() {
        overlayVisibleState.value = false
    }

    /**
     * Play the sound.
     */
    fun playBeep() {
        // Guards against overlapping playback: a second presentation during a beep produces no
        // extra beep.
        if (beepJob?.isActive == true) {
            return
        }
        // Runs on the injected dispatcher rather than the scope's default, and clears the job
        // reference when playback ends.
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Connect to the camera view.
     */
    fun attachToCamera(camera: IGalleroCameraView) {
        // Removing before adding keeps repeated attach calls from registering the same handler
        // twice.
        camera.removeFrameHandler(cameraFrameHandler)
        camera.addFrameHandler(cameraFrameHandler)
        // Without a scanner only frame capture is attached, so no results and no state changes
        // arrive.
        if (this::frameHandler.isInitialized) {
            camera.removeFrameHandler(frameHandler)
            camera.addFrameHandler(frameHandler)
            frameHandler.removeResultHandler(resultHandler)
            frameHandler.addResultHandler(resultHandler)
        }
    }

    override fun onCleared() {
        // Releases the sound controller that initScanner set up, before the base class clears its
        // state.
        beeper.release()
        super.onCleared()
    }

    /**
     * Selects the beep resource by sound type, then applies the success-beep and vibration
     * switches.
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
     * Transitions go Initial to Scanning, then to Presentation, then to Success, or back to
     * Initial through the dialog; a failure leads to Error.
     */
    sealed interface ScanState {
        data object InitialState : ScanState {
            /**
             * Short names keep state logs readable; the result-carrying states include their
             * result.
             */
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
            val result: TextPatternScannerResult,
        ) : ScanState {
            override fun toString(): String {
                return "Presentation(result=$result)"
            }
        }

        data class SuccessState(
            val result: TextPatternScannerResult,
        ) : ScanState {
            override fun toString(): String {
                return "Success(result=$result)"
            }
        }

        data object ErrorState : ScanState {
            override fun toString(): String {
                return "Error"
            }
        }
    }
}
