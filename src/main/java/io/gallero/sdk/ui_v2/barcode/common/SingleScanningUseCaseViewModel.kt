/*
 * Runs a single-barcode scanning screen as a state machine over SingleScanningStep. Camera frames
 * reach resultHandler, which turns the focused barcode into LoadingData. The steps collector then
 * either finishes at once with Success or adds the barcode and maps its data, and the mapping
 * callbacks move the step on to PresentingResult or MappingFailure. Button clicks become actions
 * that processAction applies only from the step they expect. uiSteps replaces the step with
 * PermissionDenied while permission is missing, and showConfirmationDialog is derived from
 * uiSteps.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import app.ui.common.nowMillis
import kotlin.coroutines.CoroutineContext
import camera.preview.FrameHandler
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * If scannerWrapper is a failure, no frame handler is built and the screen is closed with that
 * failure, so scanning never starts.
 */
internal class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    nativeConfiguration = nativeConfiguration,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
) {
    /**
     * Throws ClassCastException when the configured use case is not SingleScanningMode.
     */
    private val useCase: SingleScanningMode =
        configuration.useCase as SingleScanningMode
    /**
     * Zero means no frame has been processed yet, which lets the first detection through without
     * throttling.
     */
    private var lastScanningTime: Long = 0
    /**
     * Only the Scanning step sets this to true; every other step clears it, so detections are
     * ignored while a result is loading, shown or failed.
     */
    private var scanProcessingEnabled = false
    /**
     * Stays null when the scanner could not be created.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    /**
     * Runs once from init, after every property it reads (steps, resultHandler, the overlay flags)
     * has been initialized.
     */
    private fun initViewModel(scanner: BarcodeScanner) {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        frameHandler = BarcodeScannerFrameHandler(scanner).also {
            it.scanningInterval = DEFAULT_SCANNING_INTERVAL_MS
            it.addResultHandler(resultHandler)
        }
        val scannerConfiguration = configuration.scannerConfiguration

        // This changes the shared configuration object itself before it is handed to the scanner.
        if (useCase.arOverlay.visible) {
            scannerConfiguration.optimizedForOverlays = true
        }
        scanner.setConfiguration(scannerConfiguration)

        // Each step change runs its side effects here, and some branches set steps again, which
        // re-enters this collector.
        steps.onEach { step ->
            when (step) {
                SingleScanningStep.Scanning -> {
                    scanProcessingEnabled = true
                }

                is SingleScanningStep.LoadingData -> {
                    playBleepSound()
                    scanProcessingEnabled = false
                    // Without the confirmation sheet, the scanned item is returned directly and no
                    // data mapping runs.
                    if (!useCase.confirmationSheetEnabled) {
                        steps.value = SingleScanningStep.Success(step.item)
                    } else {
                        val uuid = getUniqueBarcodeUUID(step.item)
                        // A barcode seen for the first time is added. If it is already known and
                        // marked as a mapping error, the step jumps to MappingFailure. In both
                        // cases mapping is requested again.
                        if (!scannedBarcodes.value.containsKey(uuid)) {
                            barcodeActions.emit(
                                BarcodeAction.AddBarcode(
                                    barcodeItem = step.item,
                                    count = initialCount,
                                    withTimeStamp = false
                                )
                            )
                        } else {
                            if (scannedBarcodes.value[uuid]?.isError == true) {
                                steps.value = SingleScanningStep.MappingFailure(step.item)
                            }
                        }

                        mapDataForBarcodeItem(step.item)
                    }
                }

                is SingleScanningStep.Success -> {
                    scanProcessingEnabled = false
                    _resultFlow.emit(
                        BarcodeScannerUiResult(
                            selectedZoomFactor = zoomState.value.zoomFactor.toDouble(),
                            items = listOf(step.item.toV2())
                        )
                    )
                    // In continuous mode the scan delay is reset and scanning resumes. Otherwise
                    // the step stays at Success with processing disabled.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        steps.value = SingleScanningStep.Scanning
                    }
                }

                is SingleScanningStep.PresentingResult,
                is SingleScanningStep.MappingFailure,
                is SingleScanningStep.PermissionDenied -> {
                    scanProcessingEnabled = false
                }

                is SingleScanningStep.Error -> {
                    scanProcessingEnabled = false
                    // A scanner error closes the screen with that failure.
                    _closeAction.emit(step.error)
                }
            }
        }.launchIn(viewModelScope)

        // Keeps the frame handler's enabled flag in step with the base class's flow.
        frameHandlerEnabled.onEach {
            frameHandler?.isEnabled = it
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * Always returns false. On a failed result the handler disables itself and moves to Error; the
     * cast assumes the failure branch carries a Result.Failure.
     */
    private val resultHandler =
        BarcodeScannerFrameHandler.ResultHandler { result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame ->
            result
                .onSuccess {
                    if (scanProcessingEnabled) {
                        processBarcodeResult(it, frame)
                    }
                }
                .onFailure {
                    frameHandler?.isEnabled = false
                    viewModelScope.launch {
                        steps.value = SingleScanningStep.Error(it as Result.Failure)
                    }
                }
            false
        }

    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    private fun processBarcodeResult(
        barcodeResult: BarcodeScannerResult,
        frame: FrameHandler.Frame
    ) {
        // Frames with no barcodes are skipped and do not update the throttle timestamp.
        if (barcodeResult.barcodes.isEmpty()) return
        // If the AR overlay is shown without automatic selection, frames never pick a barcode; a
        // tap through onArBarcodeItemClick does instead.
        if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return
        // Frames arriving too soon after the last processed one are skipped
        if (lastScanningTime == 0L) {
            lastScanningTime = nowMillis()
        } else if (lastScanningTime + TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS > nowMillis()) {
            return
        }

        val barcodeItem = barcodeResult.barcodes.getFocusedBarcode(frame)
        if (barcodeItem != null) {
            steps.value = SingleScanningStep.LoadingData(barcodeItem)
        }
        lastScanningTime = nowMillis()
    }

    private val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)
    /**
     * Starts as PermissionDenied until the combine emits, and any step is masked while permission
     * is not granted.
     */
    internal val uiSteps: StateFlow<SingleScanningStep> = combine(
        permissionEnabled,
        steps,
        transform = { permissionGranted, state ->
            if (!permissionGranted) {
                SingleScanningStep.PermissionDenied
            } else {
                state
            }
        }
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SingleScanningStep.PermissionDenied
    )

    override val barcodeInfoMapping = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping.barcodeItemMapper

    /**
     * The sheet is visible while data loads, while a result is presented, and after a mapping
     * failure.
     */
    val showConfirmationDialog =
        uiSteps
            .map {
                when (it) {
                    is SingleScanningStep.LoadingData,
                    is SingleScanningStep.PresentingResult,
                    is SingleScanningStep.MappingFailure -> true

                    else -> false
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * Kept below the property declarations because initViewModel needs them initialized.
     */
    init {
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                _closeAction.emit(scannerWrapper)
            }
        } else {
            val scanner = scannerWrapper.getOrThrow()
            initViewModel(scanner)
        }
    }

    /**
     * Only the barcode whose result is currently presented is highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        if (steps.value !is SingleScanningStep.PresentingResult) return false

        return getUniqueBarcodeUUID((steps.value as SingleScanningStep.PresentingResult).item) == getUniqueBarcodeUUID(barcodeItem)
    }

    fun onSubmitResultClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeSubmit) }
    }

    fun onDiscardResultClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeRestart) }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelError) }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeRetryMapping) }
    }

    /**
     * While the sheet is visible, back asks for a restart and returns false. Restart only leaves
     * PresentingResult, so during LoadingData or MappingFailure the step does not change.
     * Otherwise back closes with a cancellation and returns true.
     */
    override fun goBack(): Boolean {
        if (showConfirmationDialog.value) {
            viewModelScope.launch(dispatcher) {
                actions.emit(BarcodeRestart)
            }
            return false
        } else {
            _closeAction.tryEmit(Result.OperationCanceledError("Canceled by user"))
        }
        return true
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    override fun submitCurrentResult() = forceClose()

    /**
     * Each action changes steps only when the current step matches. Actions that arrive in any
     * other step are ignored.
     */
    override suspend fun processAction(action: CameraAction) {
        when (action) {
            is BarcodeRestart -> {
                if (steps.value is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            is BarcodeArClicked -> {
                // A tap on the AR overlay opens a result only while scanning, and only for a
                // barcode already in scannedBarcodes that has an item.
                if (steps.value is SingleScanningStep.Scanning) {
                    val uuid = getUniqueBarcodeUUID(action.barcodeItem)

                    val barcode = scannedBarcodes.value[uuid]
                    if (barcode?.barcodeItem != null) {
                        steps.value = SingleScanningStep.LoadingData(barcode.barcodeItem)
                    }
                }
            }

            is BarcodeSubmit -> {
                if (steps.value is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Success(
                        (steps.value as SingleScanningStep.PresentingResult).item
                    )
                }
            }

            is BarcodeCancelError -> {
                if (steps.value is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            is BarcodeRetryMapping -> {
                // The step is read before onRetryErrorClicked, so the check uses the step as it
                // was when the user clicked.
                val old = steps.value
                onRetryErrorClicked()
                if (old is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.LoadingData(old.item)
                }
            }
        }
    }

    /**
     * A mapping error is ignored unless it belongs to the item now loading.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        if (steps.value is SingleScanningStep.LoadingData) {
            val oldStep = (steps.value as SingleScanningStep.LoadingData)
            if (getUniqueBarcodeUUID(oldStep.item) != uuid) return
            steps.value = SingleScanningStep.MappingFailure(oldStep.item)
        }
    }

    /**
     * Callbacks for a barcode other than the one loading are ignored.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        if (steps.value is SingleScanningStep.LoadingData) {
            val oldStep = (steps.value as SingleScanningStep.LoadingData)
            if (getUniqueBarcodeUUID(oldStep.item) != uuid) return
            // The mapped data reaches scannedBarcodes through the barcode actions' collector, which
            // may run after this call: the sheet waits for it instead of showing the unmapped item.
            steps.value = SingleScanningStep.PresentingResult(
                item = oldStep.item,
                barcode = scannedBarcodes.first { it[uuid]?.isLoading == false }.getValue(uuid)
            )
        }
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two processed detections, checked in
         * processBarcodeResult.
         */
        private const val TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS = 500
        /**
         * Set as the frame handler's scanningInterval in initViewModel.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS: Long = 10
    }
}
