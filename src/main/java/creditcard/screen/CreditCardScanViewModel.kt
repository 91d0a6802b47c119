/*
 * Runs a credit card scanning screen as a state machine held in stateFlow. Camera frames go to a
 * scanner frame handler, whose results reach handleScanResult and become Scanning or Finished
 * states. The uiState, exampleOverlayVisible and progressState flows are derived from stateFlow
 * for the UI. A Finished state stops frame processing, beeps, waits for an overlay timeout, then
 * either returns to Initial or emits the result on scanEvents. Failures and user cancellation go
 * out on resultEvents. startScanning runs from init, and bindCamera must be called afterwards to
 * attach the handlers to a camera.
 */
package creditcard.screen

import androidx.lifecycle.viewModelScope
import app.camera.compose.CameraViewModel
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import io.gallero.sdk.ui_v2.R
import ui.animation.CameraFrameHandler

/**
 * cameraConfiguration defaults to the screen configuration's camera settings, and enablePreview is
 * passed to the base class as flashAvailable. When creditCardScannerWrapper is a failure, init
 * reports it and startScanning never runs, so frameHandler stays uninitialized.
 */
public abstract class CreditCardScanViewModel(
    internal val configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    creditCardScannerWrapper: Result<CreditCardScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    enablePreview: Boolean,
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
    flashAvailable = enablePreview,
    initialFpsLimit = cameraConfiguration.fpsLimit,
    initialLiveScannerResolution = cameraConfiguration.cameraLiveScannerResolution
) {
    /**
     * Finished.incomplete is true whenever the status is not SUCCESS, so an INCOMPLETE result that
     * timed out shows the incomplete-data overlay instead of the success one.
     */
    public sealed interface ScanState {
        public data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CreditCardScanningStatus,
        ) : ScanState

        public data class Finished(
            val result: CreditCardScanningResult,
            val incomplete: Boolean,
        ) : ScanState

        public data object Initial : ScanState

        public data object Error : ScanState
    }

    /**
     * Lets playBeep skip starting a second beep while one is still playing. The job sets this back
     * to null when it finishes.
     */
    public var beepJob: Job? = null
    /**
     * Assigned only by startScanning. bindCamera checks isInitialized because init skips
     * startScanning when the scanner could not be created.
     */
    internal lateinit var frameHandler: CreditCardScannerFrameHandler

    /**
     * Time of the first INCOMPLETE result that had a valid card number. Any other handled outcome
     * resets it to null, which restarts the incomplete-data window.
     */
    private var scanStartTime: Long? = null
    /**
     * Compared against differences of System.currentTimeMillis, so it is a duration in
     * milliseconds.
     */
    private val incompleteDataTimeout = configuration.scanIncompleteDataTimeout

    /**
     * replay = 1 keeps the failure emitted from init, so a collector that subscribes later still
     * receives it.
     */
    internal val resultEvents: MutableSharedFlow<Result<CreditCardScanningResult>> =
        MutableSharedFlow(replay = 1)

    /**
     * Has no replay or buffer, so a result emitted while nothing is collecting is dropped.
     */
    internal val scanEvents: MutableSharedFlow<CreditCardScanningResult> = MutableSharedFlow()
    /**
     * Besides marking the cancel dialog, it also shows the intro on first preview, and while it is
     * true the frame handler is disabled.
     */
    internal val cancelDialogShown: MutableStateFlow<Boolean> = MutableStateFlow(false)
    protected val scanOverlayVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)

    public val aspectRatio: AspectRatio = configuration.viewFinder.aspectRatio

    private val stateFlow: MutableStateFlow<ScanState> = MutableStateFlow(ScanState.Initial)

    /**
     * The transform writes back into stateFlow, which makes combine run again. For example, with
     * preview on, state Initial and the intro not pending, stateFlow becomes
     * Scanning(ERROR_NOTHING_DETECTED, ERROR_NOTHING_FOUND). This pass emits Initial and the next
     * pass emits Scanning. When the intro should show automatically and has not yet, it raises
     * cancelDialogShown once and stays Initial. Turning preview off forces the state back to
     * Initial.
     */
    internal val uiState: StateFlow<ScanState> = stateFlow
        .combine(previewEnabled) { state, previewEnabled ->
            if (previewEnabled) {
                if (state == ScanState.Initial) {
                    if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                        cancelDialogShown.value = true
                        userGuidanceShown = true
                    } else {
                        stateFlow.value = ScanState.Scanning(
                            detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                            cardStatus = CreditCardScanningStatus.ERROR_NOTHING_FOUND
                        )
                    }
                }
                state
            } else {
                stateFlow.value = ScanState.Initial
                ScanState.Initial
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = ScanState.Initial
        )

    /**
     * Shows the example overlay, if configured, only while nothing is detected, the document is
     * not acquired, or scanning has not started. It starts as true until the first state is
     * mapped.
     */
    internal val exampleOverlayVisible: StateFlow<Boolean> = uiState.map { state: ScanState ->
        when (state) {
            is ScanState.Scanning -> when (state.detectionStatus) {
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED, DocumentDetectionStatus.NOT_ACQUIRED -> {
                    configuration.exampleOverlayVisible
                }

                else -> false
            }

            ScanState.Initial -> configuration.exampleOverlayVisible

            is ScanState.Finished, ScanState.Error -> false
        }
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = true,
        )

    /**
     * Shows progress only once detection reports a status other than nothing detected or not
     * acquired, and only when scanningProgress is enabled.
     */
    internal val progressState: StateFlow<Boolean> = uiState.map { state ->
        when (state) {
            is ScanState.Scanning -> when (state.detectionStatus) {
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED, DocumentDetectionStatus.NOT_ACQUIRED -> {
                    false
                }

                else -> configuration.scanningProgress.enabled
            }

            else -> false
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Shared with frameHandlerAdapter, which startScanning enables only while a Finished state is
     * shown.
     */
    internal val pendingResult = MutableStateFlow<FrameHandler.Frame?>(null)
    /**
     * Kept as one instance so bindCamera can remove and re-add the same object without registering
     * it twice.
     */
    private val resultHandler: CreditCardScannerFrameHandler.ResultHandler =
        CreditCardScannerFrameHandler.ResultHandler { result, frame ->
            handleScanResult(result, frame)
        }

    private val frameHandlerAdapter = CameraFrameHandler(pendingResult)
    /**
     * True during Initial and Scanning and false during Error and Finished. Combined with
     * cancelDialogShown, it decides frameHandler.isEnabled.
     */
    private val continuousScanActive = MutableStateFlow(false)
    /**
     * After a result's overlay timeout, true resets to Initial for another scan, while false hands
     * the result to scanEvents.
     */
    private val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * A first press closes an open dialog. Otherwise it reports OperationCanceledError, which
     * handleScanResult deliberately leaves out of its failure handling.
     */
    internal fun onCancelClicked() {
        if (cancelDialogShown.value) {
            cancelDialogShown.value = false
        } else {
            viewModelScope.launch {
                resultEvents.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    }

    internal fun showCancelDialog() {
        cancelDialogShown.value = true
    }

    internal fun hideCancelDialog() {
        cancelDialogShown.value = false
    }

    /**
     * Each handler is removed before being added, so repeated calls leave exactly one registration
     * of each.
     */
    internal fun bindCamera(camera: IGalleroCameraView) {
        camera.removeFrameHandler(frameHandlerAdapter)
        camera.addFrameHandler(frameHandlerAdapter)
        if (::frameHandler.isInitialized) {
            camera.removeFrameHandler(frameHandler)
            camera.addFrameHandler(frameHandler)

            frameHandler.removeResultHandler(resultHandler)
            frameHandler.addResultHandler(resultHandler)
        }
    }

    /**
     * Always returns false; the computed result is used only in the also block. Success results
     * update the state by scanning status. A failure, or an exception turned into UnknownError,
     * disables frame processing and is emitted on resultEvents.
     */
    private fun handleScanResult(
        result: Result<CreditCardScanningResult>,
        frame: FrameHandler.Frame,
    ): Boolean = try {
        when (result) {
            is Result.Success -> {
                val scanningResult = result.data as CreditCardScanningResult
                // SUCCESS finishes right away and ERROR_NOTHING_FOUND keeps scanning. INCOMPLETE
                // depends on whether the card number is valid.
                when (scanningResult.scanningStatus) {
                    CreditCardScanningStatus.ERROR_NOTHING_FOUND -> emitScanning(scanningResult)
                    CreditCardScanningStatus.SUCCESS -> {
                        scanStartTime = null
                        emitResult(scanningResult)
                    }

                    CreditCardScanningStatus.INCOMPLETE -> {
                        val creditCard = scanningResult.creditCard
                        // isValid != true treats a null validity the same as invalid, so only a
                        // confirmed valid number starts the incomplete-data timer.
                        if (creditCard == null || CreditCard(creditCard).cardNumber.isValid != true) {
                            emitScanning(scanningResult)
                        } else {
                            // Valid card number, but the rest of the data is incomplete
                            handleIncompleteResult(scanningResult)
                        }
                    }
                }
                result
            }

            else -> result
        }
    } catch (e: Result.Failure) {
        result
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }.also { finishedResult ->
        if (finishedResult is Result.Failure && finishedResult !is Result.OperationCanceledError) {
            try {
                // Disabled before emitting so that no further frames are processed while the
                // failure is delivered. runBlocking blocks the calling frame thread until emit
                // returns.
                frameHandler.isEnabled = false
                runBlocking { resultEvents.emit(finishedResult) }
            } catch (e: Result.Failure) {
                finishedResult
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
    }.let { false }

    init {
        if (creditCardScannerWrapper is Result.Failure) {
            viewModelScope.launch { resultEvents.emit(creditCardScannerWrapper) }
        } else {
            // getOrThrow is reached only on the non-failure branch.
            startScanning(creditCardScannerWrapper.getOrThrow())
        }
    }

    /**
     * frameHandler is assigned first because the flows launched below read it.
     */
    internal fun startScanning(scanner: CreditCardScanner) {
        frameHandler = CreditCardScannerFrameHandler(scanner)
        beeper.setUp()

        // Frames are processed only while scanning is active and no dialog is open.
        combine(
            flow = continuousScanActive,
            flow2 = cancelDialogShown,
            transform = { active, cancelDialog -> frameHandler.isEnabled = active && !cancelDialog }
        ).launchIn(viewModelScope)

        // Because stateFlow is conflated and this collector suspends in delay, states set during
        // the wait are not seen one by one. Only the latest state is handled afterwards.
        stateFlow.onEach { state ->
            when (state) {
                ScanState.Initial, is ScanState.Scanning -> {
                    scanOverlayVisible.value = true
                    frameHandlerAdapter.setEnabled(false)
                    continuousScanActive.value = true
                }

                ScanState.Error -> {
                    scanOverlayVisible.value = false
                    continuousScanActive.value = false
                }

                is ScanState.Finished -> {
                    scanOverlayVisible.value = false
                    frameHandlerAdapter.setEnabled(true)
                    continuousScanActive.value = false

                    viewModelScope.launch {
                        playBeep()
                    }

                    // The wait comes from the overlay that matches the result. For example,
                    // incomplete = true uses incompleteDataOverlay.timeout.
                    val timeout = if (state.incomplete) {
                        configuration.incompleteDataOverlay.timeout
                    } else {
                        configuration.successOverlay.timeout
                    }
                    delay(timeout.toLong())

                    if (enableContinuousScanning) {
                        stateFlow.value = ScanState.Initial
                    } else {
                        scanEvents.emit(state.result)
                    }
                }
            }
        }.launchIn(viewModelScope)
        // The beeper has to be set up before the first Finished state calls playBeep.
        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )

        scanner.setConfiguration(configuration = configuration.scannerConfiguration)
    }

    /**
     * Resets the incomplete-data timer, so a frame without a valid number restarts the waiting
     * window.
     */
    private fun emitScanning(scanningResult: CreditCardScanningResult) {
        scanStartTime = null
        stateFlow.value = ScanState.Scanning(
            detectionStatus = scanningResult.detectionStatus,
            cardStatus = scanningResult.scanningStatus,
        )
    }

    protected fun emitResult(scanningResult: CreditCardScanningResult) {
        stateFlow.value = ScanState.Finished(
            result = scanningResult,
            incomplete = scanningResult.scanningStatus != CreditCardScanningStatus.SUCCESS

        )
    }

    /**
     * Maps the configured sound type to a raw resource, then applies the beep and vibration
     * switches.
     */
    public fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            BeepSound.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            BeepSound.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classical_beep)
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    /**
     * Releases the beeper, which startScanning set up, before the base class is cleared.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * isActive != true covers both a null job and a finished one. The beep runs on the injected
     * dispatcher.
     */
    internal fun playBeep() {
        if (beepJob?.isActive != true) {
            beepJob = viewModelScope.launch(dispatcher) {
                beeper.playBleepSound()
                beepJob = null
            }
        }
    }

    /**
     * Holds an INCOMPLETE result with a valid number in Scanning until the timeout passes. For
     * example, with a timeout of 3000, the first result at 1000 sets the start time, a result at
     * 3500 (elapsed 2500) keeps scanning, and one at 4200 (elapsed 3200) finishes as incomplete
     * and clears the start time.
     */
    private fun handleIncompleteResult(scanningResult: CreditCardScanningResult) {
        val startTime = scanStartTime
        if (startTime == null) {
            scanStartTime = System.currentTimeMillis()
            stateFlow.value = ScanState.Scanning(
                detectionStatus = scanningResult.detectionStatus,
                cardStatus = scanningResult.scanningStatus
            )
        } else if ((System.currentTimeMillis() - startTime) <= incompleteDataTimeout) {
            stateFlow.value = ScanState.Scanning(
                detectionStatus = scanningResult.detectionStatus,
                cardStatus = scanningResult.scanningStatus,
            )
        } else {
            scanStartTime = null
            emitResult(scanningResult)
        }
    }
}
