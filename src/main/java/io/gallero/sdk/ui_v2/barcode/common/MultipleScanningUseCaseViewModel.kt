/*
 * Drives multi-barcode scanning in counting or unique mode, keeping a set of selected barcode ids
 * beside the inherited scannedBarcodes data. Frame results arrive in resultHandler, are filtered
 * by mode in processBarcodeResult and turned into BarcodeAction lists sent to barcodeActions. UI
 * calls instead emit CameraActions that processAction handles. The selected set combines with
 * scannedBarcodes and barcodeMappingJobs to derive the visible list, the total count, the submit
 * state and the loading state. initViewModel has to run from init before any frame arrives, and a
 * failed scanner closes the screen instead.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction
import androidx.lifecycle.viewModelScope
import app.ui.common.nowMillis
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.AddBarcode
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.CounterDown
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.CounterUp
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.DeleteBarcode
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.SetCount
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.UpdateTimestamp
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/** The ViewModel for all use cases where multiple scanning of a barcode is possible such as unique or counting mode */
internal class MultipleScanningUseCaseViewModel(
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
     * Set when a selected barcode fails to map or an erroring AR item is clicked; while true,
     * scanProcessingEnabled turns false and frame results are dropped.
     */
    val showErrorDialog = MutableStateFlow(false)

    /**
     * The cast throws if the configuration carries any other use case type.
     */
    internal val useCase = configuration.useCase as MultipleScanningMode

    /**
     * Stays null when the scanner wrapper is a failure, because initViewModel never runs then.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    private val arOverlayEnabled = useCase.arOverlay.visible

    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Non-null while the manual count editor is open, holding the uuid and its count at the moment
     * it opened.
     */
    val countEditDialog = MutableStateFlow<ManualEditDialogData?>(null)

    val showCountEditDialog: StateFlow<Boolean> = countEditDialog
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * True only with permission granted, cameraHovered false and no dialog open. Its initial value
     * is false, so frames are ignored until the combine first emits.
     */
    private var scanProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled, cameraHovered, countEditDialog, showErrorDialog
    ) { permissionEnabled, flashBusy, manualDialog, errorDialog ->
        permissionEnabled && errorDialog.not() && flashBusy.not() && manualDialog == null
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Ids of the barcodes currently selected: they drive highlighting, the list, the count and the
     * loading flag. As a set, adding an id twice keeps one entry.
     */
    private val barcodesInTheList = MutableStateFlow(emptySet<String>())

    override val barcodeInfoMapping = useCase.barcodeInfoMapping

    override val barcodeItemMapper = barcodeInfoMapping?.barcodeItemMapper

    /**
     * Ids without scanned data are dropped. Set addition keeps insertion order, so the reversal
     * puts the newest selection first.
     */
    val barcodes = combine(barcodesInTheList, scannedBarcodes) { barcodeIds, scannedBarcodes ->
        barcodeIds.mapNotNull { scannedBarcodes[it] }.reversed()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    /**
     * Sums counts over selected barcodes only; for example, counts of 2 and 3 give 5, and
     * unselected scanned data adds nothing.
     */
    val count = combine(barcodesInTheList, scannedBarcodes) { barcodeIds, scannedBarcodes ->
        barcodeIds.mapNotNull { scannedBarcodes[it] }.sumOf { it.count }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Starts at allowEmptySubmission, because the count starts at 0.
     */
    val submitEnabled = count
        .map { it > 0 || useCase.allowEmptySubmission }
        .stateIn(viewModelScope, SharingStarted.Eagerly, useCase.allowEmptySubmission)

    /**
     * True while any selected barcode still has an unfinished mapping job; ids with no job are
     * skipped.
     */
    val isLoading = combine(barcodesInTheList, barcodeMappingJobs) { barcodeIds, jobs ->
        barcodeIds.mapNotNull { jobs[it] }.any { !it.isCompleted }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Update the UI for every result coming from the SDK and process actions if scan processing is enabled */
    private val resultHandler =
        BarcodeScannerFrameHandler.ResultHandler { result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame ->
            result.onSuccess { barcodeScannerResult ->
                if (scanProcessingEnabled.value && barcodeScannerResult.barcodes.isNotEmpty()) {
                    // This runs synchronously on the handler's call, since processBarcodeResult
                    // blocks until its actions are emitted.
                    processBarcodeResult(barcodeScannerResult, frame)
                }
            }.onFailure {
                // Cancellation is ignored. Any other failure disables the frame handler and closes
                // the screen with that failure.
                when (it) {
                    is Result.OperationCanceledError -> {
                        // no op
                    }
                    else -> {
                        frameHandler?.isEnabled = false
                        viewModelScope.launch { _closeAction.emit(it as Result.Failure) }
                    }
                }
            }
            return@ResultHandler false
        }

    /**
     * A failed scanner only emits the close action, so the frame handler and the beeper are never
     * set up.
     */
    init {
        when (scannerWrapper) {
            is Result.Failure -> viewModelScope.launch { _closeAction.emit(scannerWrapper) }
            else -> initViewModel(scannerWrapper.getOrThrow())
        }
    }

    /** Update the current count of barcodes if the user has shown the same barcode again anew */
    private suspend fun addCountedBarcode(
        uuid: String,
        formattedData: BarcodeFormattedData,
    ): List<BarcodeAction> {
        // A null timestamp counts immediately. Example with a 1000 ms repeat delay: a last update
        // 400 ms ago yields no actions, while 1000 ms or more yields UpdateTimestamp then
        // CounterUp.
        val lastUpdated = formattedData.timestamp
        val actions =
            if (lastUpdated == null || nowMillis() - lastUpdated >= useCase.countingRepeatDelay) {
                listOf(UpdateTimestamp(uuid), CounterUp(uuid))
            } else {
                listOf()
            }
        return actions
    }

    /** If the barcode is new: Update the corresponding data on the UI and add it to the scanned barcodes list */
    private suspend fun addNewBarcode(
        uuid: String,
        barcodeItem: BarcodeItem
    ): List<BarcodeAction> {
        // The id is selected before the actions are chosen. If data already exists for it, for
        // example after it was deleted from the list, the count resets to 1 and the timestamp is
        // refreshed instead of adding a duplicate item.
        barcodesInTheList.value = barcodesInTheList.value + uuid // Add it to the list which determines if the barcode is highlighted
        val action = if (scannedBarcodes.value[uuid] != null) {
            listOf(UpdateTimestamp(uuid), SetCount(uuid, 1))
        } else {
            listOf(AddBarcode(barcodeItem, 1, true))
        }
        return action
    }

    private fun initViewModel(scanner: BarcodeScanner) {
        // Beeper, timeout and scanner configuration are prepared before the frame handler exists,
        // and the initial scan delay is set last.
        setupBeeper(configuration.sound, configuration.vibration.enabled)

        setUpAutoCancelTimeout()

        val scannerConfiguration = configuration.scannerConfiguration
        // This changes the scannerConfiguration object held by the screen configuration itself
        // before it is handed to the scanner.
        if (useCase.arOverlay.visible)
            scannerConfiguration.optimizedForOverlays = true

        scanner.setConfiguration(scannerConfiguration)
        frameHandler = BarcodeScannerFrameHandler(scanner)
        // A 10 ms interval between scans.
        frameHandler?.scanningInterval = DEFAULT_SCANNING_INTERVAL_MS
        frameHandler?.addResultHandler(resultHandler)
        // Keeps the handler's enabled state in step with frameHandlerEnabled for the lifetime of
        // viewModelScope.
        frameHandlerEnabled.onEach { frameHandler?.isEnabled = it }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * These screen intents travel through actions and are resolved in processAction.
     */
    object CountEditDismissAction : CameraAction

    class DeleteBarcodeAction(val uuid: String) : CameraAction

    class CounterManualAction(val uuid: String) : CameraAction

    class SetCountAction(val uuid: String, val count: Int) : CameraAction

    object ClearAllAction : CameraAction

    /**
     * Errors for barcodes outside the selection raise no dialog.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        if (barcodesInTheList.value.contains(uuid)) showErrorDialog.value = true
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) { actions.emit(CountEditDismissAction) }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelError) }
    }

    fun onClearClick() {
        viewModelScope.launch { actions.emit(ClearAllAction) }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch { actions.emit(CounterManualAction(uuid)) }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch { actions.emit(CounterDown(uuid)) }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch { actions.emit(CounterUp(uuid)) }
    }

    /**
     * Only removes the id from the selection; scannedBarcodes is not touched here.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        barcodesInTheList.value = barcodesInTheList.value - uuid
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch { actions.emit(DeleteBarcodeAction(uuid)) }
    }

    /** This is called after a barcode has been clicked in the AR overlay. In this case the barcode gets added to the scanned barcodes list
     * if it is not there yet.
     * The state of the barcode being selected is also checked and depending in that the item should be added or not. */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        // The toggle or count logic lives in processAction's BarcodeArClicked branch, which calls
        // the mode-specific handler.
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRetryMapping)
        }
    }

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) { actions.emit(SetCountAction(uuid, count)) }
    }

    /** Send the barcode to the client and reset everything for continuous scanning if activated */
    fun onSubmitClick() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Returns silently when the id has no scanned data. Each click counts again, even on an
     * already selected item, with no repeat delay applied.
     */
    private suspend fun proceedCountingModeArClick(uuid: String) {
        val scanResult = scannedBarcodes.value[uuid] ?: return
        if (scanResult.isError) {
            showErrorDialog.value = true
        } else {
            barcodeActions.emit(CounterUp(uuid)) // Increase the counter for every clicked item
            barcodeActions.emit(UpdateTimestamp(uuid)) // Resets the repeat timer
            barcodesInTheList.value = barcodesInTheList.value + uuid // Add it to the list which determines if it is highlighted
            playBleepSound()
        }
    }

    /**
     * Acts as a toggle: a selected id is deselected, an unselected one is selected if its data is
     * valid, and an id without data is ignored.
     */
    private suspend fun proceedUniqueModeArClick(uuid: String) {
        if (barcodesInTheList.value.contains(uuid))
            barcodesInTheList.value =
                barcodesInTheList.value - uuid // Remove the barcode if it was already scanned
        else {
            scannedBarcodes.value[uuid]?.let {
                if (!it.isError) {
                    barcodesInTheList.value =
                        barcodesInTheList.value + uuid // Add it to the list which determines if it is highlighted
                    playBleepSound()
                } else {
                    showErrorDialog.value = true
                }
            }
        }
    }

    /** Returns the count a newly added barcode starts with */
    override val initialCount: Int get() = when (useCase.mode) {
        // An AR click in counting mode emits CounterUp, so starting at 0 makes the first click
        // show a count of 1.
        MultipleBarcodesScanningMode.COUNTING -> if (useCase.arOverlay.visible) 0 else 1
        MultipleBarcodesScanningMode.UNIQUE -> 1
    }

    private fun processBarcodeResult(
        v: BarcodeScannerResult,
        frame: FrameHandler.Frame,
    ) {
        // runBlocking holds the handler's thread until every action has been emitted.
        runBlocking {
            // With the overlay visible and auto selection off, frames only feed the overlay, and
            // selection comes from onArBarcodeItemClick.
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking // if the overlay is enabled the selection will be automatic or will be done by the user touching the barcode

            val barcodesToProcess = when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> v.barcodes
                MultipleBarcodesScanningMode.UNIQUE -> {
                    val uuids = mutableSetOf<String>()
                    // Set.add returns false for a repeated id, so within one frame the ids A, A, B
                    // are reduced to A, B. Counting mode keeps repeats, but the second one finds
                    // no scanned data yet and yields nothing.
                    v.barcodes.filter { uuids.add(getUniqueBarcodeUUID(it)) }
                }
            }

            // Nothing to do when the frame brought no barcodes.
            if (barcodesToProcess.isEmpty()) return@runBlocking

            val actions = barcodesToProcess.map { barcodeItem -> processBarcodeItem(barcodeItem) }.flatten()

            // Play beep when new barcode is scanned
            if (actions.isNotEmpty()) playBleepSound()

            // Each action is emitted in its own coroutine in viewModelScope, and awaitAll waits
            // for all of them.
            actions.map { action -> viewModelScope.async { barcodeActions.emit(action) } }.awaitAll()
        }
    }

    private suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = getUniqueBarcodeUUID(barcodeItem)

        // An already selected barcode counts again in counting mode, subject to the repeat delay,
        // and is ignored in unique mode. Without scanned data it yields nothing.
        val actionsList = if (barcodesInTheList.value.contains(uuid)) {
            val formattedData = scannedBarcodes.value[uuid] ?: return listOf()
            when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> addCountedBarcode(
                    uuid,
                    formattedData
                )
                MultipleBarcodesScanningMode.UNIQUE -> listOf()
            }
        } else {
            addNewBarcode(uuid, barcodeItem)
        }
        return actionsList
    }

    override suspend fun processAction(action: CameraAction) {
        when (action) {
            // Updates coming from the screen
            is CounterUp -> barcodeActions.emit(CounterUp(action.uuid))
            is CounterDown -> barcodeActions.emit(CounterDown(action.uuid))
            is CounterManualAction -> scannedBarcodes.value[action.uuid]?.let { barcodeData ->
                when (useCase.mode) {
                    // Only counting mode opens the editor; in unique mode the request is dropped.
                    MultipleBarcodesScanningMode.COUNTING -> countEditDialog.value =
                        ManualEditDialogData(action.uuid, barcodeData.count)
                    MultipleBarcodesScanningMode.UNIQUE -> {
                    }
                }
            }
            is SetCountAction -> {
                // Unknown ids leave the dialog open and change nothing.
                scannedBarcodes.value[action.uuid]?.let {
                    barcodeActions.emit(SetCount(action.uuid, action.count))
                    countEditDialog.value = null
                }
            }
            is DeleteBarcodeAction -> barcodeActions.emit(DeleteBarcode(action.uuid))
            is BarcodeSubmit -> {
                // Empty submission is refused unless allowed, and then no result is emitted.
                if (barcodes.value.isEmpty() && !useCase.allowEmptySubmission) return
                val zoomRatio = zoomState.value.zoomFactor.toDouble()
                // Items without a barcodeItem are left out, and each kept item carries its current
                // count.
                val barcodesV2: List<BarcodeScannerUiItem> = barcodes.value.mapNotNull { formattedData ->
                    formattedData.barcodeItem
                        ?.toV2(count = formattedData.count)
                }
                _resultFlow.emit(
                    BarcodeScannerUiResult(
                        selectedZoomFactor = zoomRatio,
                        items = barcodesV2
                    )
                )

                // After the result is emitted, continuous scanning clears the selection, the
                // scanned data and the mapping, and restarts the initial delay. Otherwise the
                // state is kept.
                if (enableContinuousScanning) {
                    setInitialScanDelay()
                    barcodesInTheList.value = setOf()
                    resetScannedBarcodes()
                    resetMapping()
                }
            }
            is ClearAllAction -> {
                // Clears the selection here and the stored barcode data through ClearAll.
                barcodesInTheList.value = setOf()
                barcodeActions.emit(BarcodeAction.ClearAll)
            }
            is BarcodeRetryMapping -> {
                // The dialog is hidden before the retry so that scanning can resume.
                showErrorDialog.value = false
                onRetryErrorClicked()
            }
            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> proceedCountingModeArClick(uuid)
                    MultipleBarcodesScanningMode.UNIQUE -> proceedUniqueModeArClick(uuid)
                }
            }
            is CountEditDismissAction -> countEditDialog.value = null
            is BarcodeCancelError -> {
                showErrorDialog.value = false
                // Deletes every errored barcode, whether selected or not.
                val errorBarcodes = scannedBarcodes.value.filter { it.value.isError }
                for (uuid in errorBarcodes.keys) {
                    barcodeActions.emit(DeleteBarcode(uuid))
                }
            }
        }
    }

    /**
     * The error dialog is closed first, then the count editor. Only when neither is open does the
     * base handling run.
     */
    override fun goBack(): Boolean {
        if (showErrorDialog.value) {
            viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelError) }
        } else if (showCountEditDialog.value) {
            viewModelScope.launch(dispatcher) { actions.emit(CountEditDismissAction) }
        } else {
            return super.goBack()
        }
        return false
    }

    /** Returns whether the barcode should be highlighted or not */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        // Highlighting follows selection alone, not whether the barcode has scanned data.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        return barcodesInTheList.value.contains(uuid)
    }

    /**
     * With nothing selected the screen closes through forceClose instead of submitting, whatever
     * allowEmptySubmission says.
     */
    override fun submitCurrentResult() {
        viewModelScope.launch {
            if (barcodes.value.isNotEmpty()) {
                actions.emit(BarcodeSubmit)
            } else {
                forceClose()
            }
        }
    }

    companion object {
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }
}
