/*
 * Drives a find-and-pick scanning screen, where a list of expected barcodes is shown with counts
 * that rise as matching codes are scanned. At start every expected barcode is stored with count
 * zero in scannedBarcodes, keyed by its value. Camera results reach resultHandler, and
 * processBarcodeResult turns each distinct barcode into counter, image and timestamp steps emitted
 * on barcodeActions. UI callbacks emit actions that come back through processAction, which changes
 * counts, opens or closes dialogs and builds the final result. The barcode list, totals, submit
 * state and scan gating are all derived from scannedBarcodes and the dialog flow, so an open
 * dialog also pauses counting.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.ui.common.nowMillis
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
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

internal class FindAndPickUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseBarcodeViewModel(configuration.cameraConfiguration, nativeConfiguration, dispatcher, flashAvailable, beeper) {

    override var barcodeInfoMapping: BarcodeInfoMapping? = null
        private set
    override var barcodeItemMapper: BarcodeItemMapper? = null
        private set
    /**
     * Stays null when the scanner failed to load, which is why every use of it goes through a safe
     * call.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    companion object {
        /**
         * Passed to the frame handler as its scanning interval in milliseconds.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }

    /**
     * None is the only state in which scan results are counted; any other value pauses processing
     * through scanProcessingEnabled.
     */
    sealed class FindAndPickDialog

    object None : FindAndPickDialog()

    object FindAndPickDialogConfirmation : FindAndPickDialog()

    object FindAndPickDialogPartial : FindAndPickDialog()

    /**
     * Holds the entry's current count and its expected count as the upper bound for the manual
     * edit dialog.
     */
    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()

    /**
     * The actions below are only emitted by this class's callbacks and are handled in
     * processAction.
     */
    object DismissDialog : CameraAction

    object CancelBarcodeCounter : CameraAction

    class ResetItem(val uuid: String) : CameraAction

    class EditCount(val uuid: String) : CameraAction

    object ResetAll : CameraAction

    class SetBarcodeCounter(
        val uuid: String,
        val count: Int,
    ) : CameraAction

    private val _dialog = MutableStateFlow<FindAndPickDialog>(None)
    val dialog: StateFlow<FindAndPickDialog> = _dialog

    /**
     * Started eagerly, so the value is valid from construction even before the UI collects it.
     */
    val showDialog = dialog
        .map { it !is None }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Throws ClassCastException if the screen is configured with any other use case type.
     */
    private val useCase = configuration.useCase as FindAndPickScanningMode

    private val arOverlayEnabled: Boolean = useCase.arOverlay.visible

    private val arOverlayAutoSelectionEnabled: Boolean = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Scan results are counted only when permission is granted, the camera is not hovered and no
     * dialog is open; it starts false until the combined flows emit.
     */
    private var scanProcessingEnabled = combine(
        permissionEnabled,
        cameraHovered,
        dialog
    ) { permission, hovered, currentDialog ->
        permission && !hovered && currentDialog is None
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Lists the map values, so each expected or scanned barcode appears once, in the map's
     * iteration order.
     */
    val barcodes = scannedBarcodes
        .map { it.values.toList() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * For entries with counts 2 and 1 and expected counts 3 and 1, count is 3 and requestedCount
     * is 4.
     */
    val count = barcodes
        .map { list -> list.sumOf { it.count } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val requestedCount = barcodes
        .map { list -> list.sumOf { it.expectedCount } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Because && binds tighter than ||, this is (scanned > 0 and partial scan allowed) or scanned
     * >= requested; with 3 of 4 scanned and partial scan off it is false, and with nothing
     * requested it is true even at zero.
     */
    val submitButtonEnabled = combine(count, requestedCount) { scanned, requested ->
        scanned > 0 && useCase.allowPartialScan || scanned >= requested
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Called for every frame result; successes are counted only while scanning is enabled, and it
     * returns false in every case.
     */
    private val resultHandler =
        BarcodeScannerFrameHandler.ResultHandler { scannerResult, frame ->
            scannerResult.onSuccess { result ->
                // Check if view model scanning is turned on.
                // Check if the result is not empty for tap acceptance.
                if (scanProcessingEnabled.value && result.barcodes.isNotEmpty()) {
                    // Process the barcode result
                    processBarcodeResult(result, frame)
                }
            }.onFailure { failure ->
                if (failure !is Result.OperationCanceledError) {
                    // Stops further frames from reaching the scanner before the close event is
                    // sent; cancellation errors are ignored and scanning continues.
                    frameHandler?.isEnabled = false
                    viewModelScope.launch {
                        // Scanner returned error, close the UI
                        _closeAction.emit(failure as Result.Failure)
                    }
                }
            }
            false
        }

    /**
     * A failed scanner closes the screen right away and skips all setup, leaving frameHandler
     * null.
     */
    init {
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                _closeAction.emit(scannerWrapper)
            }
        } else {
            // Reached only when the wrapper is not a failure, so getOrThrow yields the scanner.
            initViewModel(scannerWrapper.getOrThrow())
        }
    }

    /**
     * Expected entries are keyed by their raw value, while scanned items are keyed by
     * textWithExtension, so a scan counts only when the two strings are equal.
     */
    private fun getUuid(expectedBarcode: ExpectedBarcode): String = expectedBarcode.barcodeValue

    /**
     * A failed bitmap conversion closes the screen and returns null, so no image update is queued
     * for that item.
     */
    private fun getBitmapFromResult(c: Result<Bitmap>): Bitmap? =
        when (c) {
            is Result.Success -> c.data
            is Result.Failure -> {
                viewModelScope.launch {
                    _closeAction.emit(c)
                }
                null
            }
        }

    /**
     * Registration of expected barcodes runs asynchronously, so frames arriving before it finishes
     * are dropped in processBarcodeItem because their key is not yet in the map.
     */
    private fun initViewModel(scanner: BarcodeScanner) {
        viewModelScope.launch {
            // register the expected barcodes as scanned items
            useCase.expectedBarcodes.map {
                viewModelScope.async { onRegisterExpectedBarcode(it) }
            }.awaitAll()
        }

        // setup beeper

        setupBeeper(configuration.sound, configuration.vibration.enabled)
        // setup auto cancel timeout
        setUpAutoCancelTimeout()
        // Take configuration from the UI layer
        val scannerConfiguration = configuration.scannerConfiguration
        // enable the optimized settings for showing overlays
        if (useCase.arOverlay.visible) {
            // Modifies the configuration object taken from the screen configuration before it is
            // applied to the scanner.
            scannerConfiguration.optimizedForOverlays = true
        }
        // Apply the configuration to the scanner
        scanner.setConfiguration(scannerConfiguration)
        // Use the frame handler API for sync barcode scans
        frameHandler = BarcodeScannerFrameHandler(scanner).apply {
            scanningInterval = DEFAULT_SCANNING_INTERVAL_MS // scanning interval in ms
            addResultHandler(resultHandler)
        }
        // Mirrors the shared enabled flag onto the handler for as long as viewModelScope lives.
        frameHandlerEnabled.onEach {
            frameHandler?.isEnabled = it
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * With a confirmation, partial or edit dialog open, back only closes the dialog through the
     * action stream and returns false; otherwise the base class decides.
     */
    override fun goBack(): Boolean {
        when (dialog.value) {
            is FindAndPickDialogPartial,
            is FindAndPickDialogConfirmation -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(DismissDialog)
                }
                return false
            }

            is FindAndPickDialogEditCount -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(CancelBarcodeCounter)
                }
                return false
            }

            else -> return super.goBack()
        }
    }

    override fun getUniqueBarcodeUUID(item: BarcodeItem): String = item.getUuid()

    /**
     * Barcodes that were never registered get a fallback entry with zero counts and the item's
     * text as title.
     */
    internal override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData =
        scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
            ?: BarcodeFormattedData(
                uuid = barcodeItem.getUuid(),
                title = barcodeItem.text,
                subtitle = "",
                count = 0,
                expectedCount = 0,
                isError = false,
                barcodeItem = barcodeItem,
            )

    /**
     * Routed through actions so it reaches proceedArClick inside processAction.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem = barcodeItem))
        }
    }

    /**
     * Returns no actions for an unregistered barcode, one scanned again within
     * countingRepeatDelay, or one already at a positive expected count; otherwise CounterUp, an
     * optional UpdateImage and UpdateTimestamp, in that order.
     */
    private fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = barcodeItem.getUuid()
        val result = mutableListOf<BarcodeAction>()

        val current = scannedBarcodes.value[barcodeItem.getUuid()] ?: return result


        // The operation isn't possible because we should wait for the window to be over

        val timestamp = current.timestamp
        // With countingRepeatDelay 1000 and a last count 400 ms ago, 600 < 1000 is false for the
        // time check failing, so the scan is skipped until 1000 ms have passed.
        if (timestamp != null && nowMillis() - timestamp < useCase.countingRepeatDelay) {
            return emptyList()
        }

        // The operation isn't possible, because the barcode count exceed the limit.

        if (current.expectedCount > 0 && current.count >= current.expectedCount) {
            // An expected count of 0 means no upper limit, so such entries keep counting.
            return emptyList()
        }

        result.add(
            BarcodeAction.CounterUp(uuid)
        )

        barcodeItem.sourceImage
            ?.toBitmap()
            ?.let {
                getBitmapFromResult(it)
            }
            ?.let {
                result.add(
                    BarcodeAction.UpdateImage(uuid, it)
                )
            }

        result.add(
            BarcodeAction.UpdateTimestamp(uuid)
        )

        return result
    }

    /**
     * Blocks the calling thread until every action from this frame has been emitted on
     * barcodeActions.
     */
    private fun processBarcodeResult(
        result: BarcodeScannerResult,
        frame: FrameHandler.Frame
    ): Unit = runBlocking {
        // With the overlay shown but automatic selection off, scans never count; counting happens
        // only by tapping items in proceedArClick.
        if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking

        // Filter out barcodes which have duplicate text and extension

        result
            .barcodes
            .takeUnless {
                it.isEmpty()
            }
            ?.distinctBy {
                it.getUuid()
            }
            ?.run {
                map(::processBarcodeItem)
                    .flatten()
                    .also {
                        // One beep per frame, and only when at least one barcode produced an
                        // action.
                        if (it.isNotEmpty()) {
                            playBleepSound()
                        }
                    }
            }
            ?.map {
                viewModelScope.async { barcodeActions.emit(it) }
            }
            ?.awaitAll()
    }

    /**
     * The base reset clears the entries, then every expected barcode is registered again at count
     * zero so the list stays populated.
     */
    override fun resetScannedBarcodes() {
        super.resetScannedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes.map {
                viewModelScope.async { onRegisterExpectedBarcode(it) }
            }.awaitAll()
        }
    }

    /**
     * Replaces the map with a copy that adds this entry; two expected barcodes with the same value
     * share one key and the later one wins.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val uuid = getUuid(expectedBarcode)
        scannedBarcodes.value += uuid to BarcodeFormattedData(
            uuid = uuid,
            title = expectedBarcode.title ?: expectedBarcode.barcodeValue,
            subtitle = "",
            barcodeImage = expectedBarcode.image,
            count = 0,
            expectedCount = expectedBarcode.count,
            isError = false,
            barcodeItem = null,
        )
    }

    /**
     * Neither the uuid nor the new value is used; the whole list is checked again after any
     * counter change.
     */
    override suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {
        launchSubmissionDialogIfNeeded(scannedBarcodes.value.values.toList())
    }

    override suspend fun onBarcodeCounterUp(uuid: String) {
        launchSubmissionDialogIfNeeded(scannedBarcodes.value.values.toList())
    }

    /**
     * Opens the confirmation dialog only when the list is non-empty and every count equals its
     * expected count exactly, so counts 2 and 1 against 2 and 1 match, while 3 against 2 does not.
     */
    private suspend fun launchSubmissionDialogIfNeeded(barcodes: List<BarcodeFormattedData>?) {
        if (useCase.confirmationAlertDialogEnabled) {
            val allMatch = barcodes.isNullOrEmpty() || barcodes.all {
                it.count == it.expectedCount
            }

            if (allMatch && barcodes.orEmpty().isNotEmpty()) {
                _dialog.value = FindAndPickDialogConfirmation
            }
        }
    }

    /**
     * Text plus extension is the key for scanned items throughout this class.
     */
    private fun BarcodeItem.getUuid(): String =
        textWithExtension

    /**
     * Tap counting is skipped for unknown or error entries, entries at their expected count, and
     * when automatic selection already counts scans.
     */
    private suspend fun proceedArClick(uuid: String, barcodeItem: BarcodeItem) {
        val current = scannedBarcodes.value[uuid] ?: return

        if (current.isError) return
        // With an expected count of 0 this is always true, so such entries cannot be counted by
        // tapping.
        if (current.count >= current.expectedCount) return

        if (useCase.arOverlay.automaticSelectionEnabled) return

        // Unlike the scan path, a failed bitmap only drops the image update, and the repeat delay
        // is not checked.
        barcodeItem.sourceImage
            ?.toBitmap()
            ?.getOrNull()
            ?.let {
                barcodeActions.emit(
                    BarcodeAction.UpdateImage(uuid, it)
                )
            }

        barcodeActions.emit(
            BarcodeAction.UpdateTimestamp(uuid)
        )

        barcodeActions.emit(
            BarcodeAction.CounterUp(uuid)
        )

        playBleepSound()
    }

    /**
     * Submits when any entries exist; with none the screen is closed without a result.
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

    /**
     * Shows the partial-scan dialog only when it is enabled and some entry is below its expected
     * count; with counts 1 of 2 it shows, with 2 of 2 it submits.
     */
    fun onSubmitClick() {
        viewModelScope.launch {
            // This flag is responsible for displaying the alert
            val showDialog = useCase.partialScannedAlertDialogEnabled

            // An empty list passes all, so it submits directly.
            if (!showDialog || barcodes.value.all { it.count >= it.expectedCount }) {
                actions.emit(
                    BarcodeSubmit
                )
            } else {
                _dialog.value = FindAndPickDialogPartial
            }
        }
    }

    fun onResetClick() {
        viewModelScope.launch {
            actions.emit(
                ResetAll
            )
        }
    }

    fun onSubmitApproved() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Each of these callbacks only emits an action; the checks and state changes happen in
     * processAction.
     */
    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(
                BarcodeAction.CounterDown(uuid)
            )
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(
                BarcodeAction.CounterUp(uuid)
            )
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(
                EditCount(uuid)
            )
        }
    }

    /**
     * Highlights a barcode once it has been counted at least once; unknown barcodes give 0 and are
     * not highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean =
        (scannedBarcodes.value[barcodeItem.getUuid()]?.count ?: 0) > 0

    fun onConfirmationDiscarded() {
        viewModelScope.launch {
            actions.emit(
                DismissDialog
            )
        }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(
                CancelBarcodeCounter
            )
        }
    }

    fun onSetBarcodeCounter(uuid: String, newValue: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(
                SetBarcodeCounter(uuid, newValue)
            )
        }
    }

    fun onItemReset(uuid: String) {
        viewModelScope.launch {
            actions.emit(
                ResetItem(uuid)
            )
        }
    }

    /**
     * Handles both UI actions from this class and base actions, translating them into
     * barcodeActions and dialog changes.
     */
    override suspend fun processAction(action: CameraAction) {
        when (action) {
            is BarcodeAction.CounterUp -> {
                // Manual increments skip the repeat delay and expected-count checks that
                // processBarcodeItem applies.
                barcodeActions.emit(BarcodeAction.CounterUp(uuid = action.uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }

            is BarcodeAction.CounterDown -> {
                // Decrements only from a positive count, so counts never go below zero this way.
                scannedBarcodes.value[action.uuid]
                    ?.takeIf {
                        it.count > 0
                    }
                    ?.let {
                        barcodeActions.emit(BarcodeAction.SetCount(action.uuid, it.count - 1))
                        barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
                    }
            }

            is EditCount -> {
                // Opening the edit dialog also pauses scan counting until the dialog is set back
                // to None.
                scannedBarcodes.value[action.uuid]?.let {
                    val dialogData = ManualEditDialogData(
                        uuid = action.uuid,
                        count = it.count,
                        maxCount = it.expectedCount,
                    )
                    _dialog.value = FindAndPickDialogEditCount(dialogData)

                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
                }
            }

            is SetBarcodeCounter -> {
                // Reset the dialog state
                scannedBarcodes.value[action.uuid]?.let {
                    // The dialog closes only for a known uuid; the new count is passed on
                    // unchecked.
                    _dialog.value = None
                    barcodeActions.emit(
                        BarcodeAction.SetCount(action.uuid, action.count)
                    )
                }
            }

            is ResetItem -> {
                // Sets the count to zero without checking that the entry exists.
                barcodeActions.emit(
                    BarcodeAction.SetCount(action.uuid, 0)
                )
            }

            is BarcodeSubmit -> {
                if (barcodes.value.isNotEmpty()) {
                    // The current zoom factor is reported with the result.
                    val scale = zoomState.value.zoomFactor.toDouble()

                    // Entries that were only registered and never scanned have no BarcodeItem, so
                    // one is built from the expected value with empty bytes and geometry; an entry
                    // "ABC" set manually to 3 yields text "ABC" with count 3, and entries at zero
                    // are included too.
                    val results = barcodes.value.map {
                        it.barcodeItem
                            ?.toV2(it.count)
                            ?: run {
                                val value = useCase
                                    .expectedBarcodes
                                    .firstOrNull { expected ->
                                        getUuid(expected).equals(it.uuid)
                                    }?.barcodeValue ?: it.uuid

                                BarcodeScannerUiItem(
                                    BarcodeItem(
                                        text = value,
                                        rawBytes = ByteArray(0),
                                        rawBytesEncodings = emptyList(),
                                        structuredAppendInfo = null,
                                        quad = emptyList(),
                                        quadNormalized = emptyList(),
                                        extendedQuad = emptyList(),
                                        extendedQuadNormalized = emptyList(),
                                        upcEanExtension = "",
                                        extractedDocument = null,
                                    ),
                                    it.count,
                                )
                            }
                    }

                    val resultData = BarcodeScannerUiResult(
                        selectedZoomFactor = scale,
                        items = results,
                    )

                    // After emitting, continuous scanning restarts the round in this order:
                    // initial delay, fresh expected entries, then cleared mapping.
                    _resultFlow.emit(resultData)
                    // Start a new scanning round when continuous scanning is enabled
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        resetScannedBarcodes()
                        resetMapping()
                    }
                }
            }

            is ResetAll -> {
                // Keeps every entry but sets each count to zero, unlike resetScannedBarcodes which
                // rebuilds the map.
                scannedBarcodes.value.values.forEach {
                    barcodeActions.emit(
                        BarcodeAction.SetCount(it.uuid, 0)
                    )
                }
            }

            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                proceedArClick(uuid, action.barcodeItem)
            }

            is CancelBarcodeCounter,
            is DismissDialog -> {
                // Both cancel and dismiss simply close the dialog, which resumes scan counting.
                _dialog.value = None
            }

            else -> Unit
        }
    }
}
