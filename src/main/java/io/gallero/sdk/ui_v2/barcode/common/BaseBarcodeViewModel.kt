/*
 * Base view model for barcode scanning screens. It keeps the scanned barcodes in a map keyed by a
 * string built from each barcode's text and format. Most changes to that map go through one action
 * flow, collected in init, so they are applied one at a time in emission order. Adding a barcode
 * queues a MapBarcode action, which can run an optional asynchronous lookup through
 * barcodeItemMapper under a timeout, cache the result and write it back as an UpdateFormattedData
 * action. Subclasses supply the configuration, mapper and frame handler and can override the hooks
 * for counting, deletion and mapping results. Close requests from force close, the auto-cancel
 * timeout or a failed bitmap conversion are sent through closeAction, and the beeper is set up in
 * init and released in onCleared.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import app.camera.compose.CameraViewModel
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.ui_v2.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import result.ResultSubmitter
import app.ui.common.nowMillis

/** The base class for any barcode module view model */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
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
    flashAvailable,
    cameraConfiguration.fpsLimit,
    cameraConfiguration.cameraLiveScannerResolution,
), ResultSubmitter {

    companion object {
        const val TAG = "BarcodeViewModel"
        /**
         * Upper bound in milliseconds for one mapper load in mapDataForBarcodeItem; when it runs
         * out, the entry is marked as an error instead of staying in the loading state.
         */
        const val mappingTimeout = 5000L // 5 sec.
    }

    // Initial count

    open val initialCount: Int
        get() = 1

    /** Flow of results */
    val _resultFlow = MutableSharedFlow<BarcodeScannerUiResult>(replay = 1)
    /**
     * Read-only view of _resultFlow; with replay = 1, a collector that subscribes after an
     * emission still receives the latest result.
     */
    val resultFlow: SharedFlow<BarcodeScannerUiResult> = _resultFlow

    /** Flow of close actions */
    val _closeAction = MutableSharedFlow<Result.Failure>(replay = 1)
    /**
     * Read-only view of _closeAction; the last failure is replayed, so a screen that subscribes
     * late still learns that it must close.
     */
    val closeAction: SharedFlow<Result.Failure> = _closeAction

    /**
     * Handle to the beep that is currently playing, or null; playBleepSound uses it to drop
     * requests that overlap.
     */
    var beepJob: Job? = null

    abstract val barcodeInfoMapping: BarcodeInfoMapping?
    abstract val configuration: BarcodeScannerScreenConfiguration
    /**
     * When this is null, no mapping runs and new entries start with isLoading false; when it is
     * set, new entries start as loading.
     */
    abstract val barcodeItemMapper: BarcodeItemMapper?
    abstract var frameHandler: BarcodeScannerFrameHandler?

    val barcodeActions = MutableSharedFlow<BarcodeAction>(extraBufferCapacity = 100)

    /**
     * Running mapping jobs keyed by barcode uuid; while a key is present, another MapBarcode for
     * that uuid is ignored.
     */
    var barcodeMappingJobs = MutableStateFlow<Map<String, Job>>(emptyMap())

    /**
     * Stays false until setInitialScanDelay enables it, after the configured delay has passed.
     */
    val frameHandlerEnabled = MutableStateFlow(false)
    /**
     * Display data keyed by getUniqueBarcodeUUID; each update assigns a new immutable map so that
     * the StateFlow emits it.
     */
    var scannedBarcodes = MutableStateFlow<Map<String, BarcodeFormattedData>>(emptyMap())
    /**
     * Cache of mapper results by uuid, so remapping a barcode (after a retry or after re-adding
     * it) does not call the mapper again; only resetMapping clears it.
     */
    internal val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()

    /**
     * Read once, when the view model is built.
     */
    val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * The beeper is set up before any action can be handled. The collector runs in viewModelScope,
     * so it stops when the view model is cleared.
     */
    init {
        beeper.setUp()
        // Actions emitted from inside this collector (DeleteBarcode, MapBarcode) go into the
        // flow's 100-slot buffer and are handled after the current action finishes.
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(action)
                is BarcodeAction.CounterDown -> {
                    val uuid = action.uuid
                    // A count of 3 becomes 2, while a count of 1 triggers DeleteBarcode instead of
                    // reaching 0, so the delete hook runs; an unknown uuid is ignored.
                    scannedBarcodes.value[uuid]?.let { item ->
                        if (item.count > 1) {
                            scannedBarcodes.value += uuid to item.copy(count = item.count - 1)
                        } else {
                            barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid))
                        }
                    }
                }
                is BarcodeAction.CounterUp -> {
                    val uuid = action.uuid
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value += uuid to item.copy(count = item.count + 1)
                    }
                    // Called even when the uuid is not in the map.
                    onBarcodeCounterUp(uuid)
                }
                is BarcodeAction.DeleteBarcode -> {
                    val uuid = action.uuid
                    // Only the entry is removed; a running mapping job and the cached mapped data
                    // for this uuid are left alone.
                    scannedBarcodes.value -= uuid
                    onDeleteBarcode(uuid)
                }
                is BarcodeAction.MapBarcode -> {
                    val barcodeItem = action.barcodeItem
                    mapDataForBarcodeItem(barcodeItem)
                }

                is BarcodeAction.UpdateFormattedData -> {
                    val uuid = action.uuid
                    action.data.let {
                        // Only existing entries are updated, so a mapping result that arrives
                        // after its barcode was deleted or cleared is dropped.
                        if (scannedBarcodes.value[uuid] != null) {
                            scannedBarcodes.value += uuid to it
                        }
                    }
                }

                is BarcodeAction.ClearAll -> {
                    // Cancels every mapping job and empties the list, but keeps the
                    // barcodeMappedData cache and calls no onDeleteBarcode hook.
                    barcodeMappingJobs.value.forEach {
                        it.value.cancel()
                    }
                    barcodeMappingJobs.value = emptyMap()
                    scannedBarcodes.value = emptyMap()
                }


                is BarcodeAction.RegisterExpectedBarcode -> {
                    onRegisterExpectedBarcode(action.barcodeItem)
                }

                is BarcodeAction.UpdateTimestamp -> {
                    val uuid = action.uuid
                    val item = scannedBarcodes.value[uuid]
                    if (item != null) {
                        // Stamps the entry with the current time; unknown uuids are ignored.
                        scannedBarcodes.value += uuid to item.copy(
                            timestamp = nowMillis()
                        )
                    }
                }

                is BarcodeAction.UpdateImage -> {
                    val uuid = action.uuid
                    action.image.let {
                        val item = scannedBarcodes.value[uuid]
                        if (item != null) {
                            scannedBarcodes.value += uuid to item.copy(
                                barcodeImageBitmap = it
                            )
                        }
                    }
                }


                is BarcodeAction.SetCount -> {
                    // Sets the count as given; unlike CounterDown, a count of 0 keeps the entry.
                    // The hook is called even if the uuid is absent.
                    val uuid = action.uuid
                    val count = action.count
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value += uuid to item.copy(count = count)
                    }
                    onBarcodeCounterSetupUp(uuid, count)
                }
            }
        }.launchIn(viewModelScope)
    }

    /* Handle close navigation */
    override fun forceClose() {
        // Emission is launched because emit suspends; the failure is replayed to later collectors
        // of closeAction.
        viewModelScope.launch {
            _closeAction.emit(Result.OperationCanceledError("Force close invoked"))
        }
    }


    /**
     * No-op by default; subclasses react to the plus button here.
     */
    @Suppress("EmptyFunctionBlock")
    open suspend fun onBarcodeCounterUp(uuid: String) {
    }

    @Suppress("EmptyFunctionBlock")
    open suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {
    }

    @Suppress("EmptyFunctionBlock")
    open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
    }

    /**
     * Returns a [BarcodeFormattedData] object for this [BarcodeItem]
     * */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        // Returns the stored entry if there is one. Otherwise it builds a fresh entry and queues
        // AddBarcode without a timestamp, so the returned data is not yet in the map. Repeated
        // calls before that action is handled are harmless, because addBarcodeItem skips uuids
        // that already exist.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        var data = scannedBarcodes.value[uuid]
        if (data == null) {
            data = getNewBarcodeData(barcodeItem)
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(
                    BarcodeAction.AddBarcode(barcodeItem, initialCount, false)
                )
            }
        }
        return data
    }

    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        // A missing source image leaves the bitmap null. A failed conversion also leaves it null
        // and emits the failure on closeAction, which asks the screen to close.
        val image = barcodeItem.sourceImage?.toBitmap()?.let { result ->
            when (result) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    viewModelScope.launch {
                        _closeAction.emit(result)
                    }
                    null
                }
            }
        }
        val uid = getUniqueBarcodeUUID(barcodeItem)
        val text = barcodeItem.textWithExtension
        val format = barcodeItem.format.getName()
        val barcodeDataType = "BARCODE_IMAGE"

        return BarcodeFormattedData(
            uuid = uid,
            title = text,
            subtitle = format,
            barcodeImage = barcodeDataType,
            barcodeImageBitmap = image,
            count = initialCount,
            isLoading = isLoadingDefault(),
            barcodeItem = barcodeItem
        )
    }

    /**
     * Identity used for deduplication everywhere: text with extension "4006381333931" and format
     * EAN_13 give "4006381333931_EAN_13". The same text in another format becomes a separate
     * entry, and overriding this changes how scans are merged.
     */
    open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return "${item.textWithExtension}_${item.format.name}"
    }

    /** Check if barcode item mapping is enabled */
    private fun isLoadingDefault(): Boolean {
        return barcodeItemMapper != null
    }

    /** Async barcode item [BarcodeFormattedData] cells mapping */
    suspend fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        // Without a mapper the barcode counts as loaded at once, and onBarcodeDataLoaded is
        // launched for it.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val mapper = barcodeItemMapper
        if (mapper == null) {
            viewModelScope.launch {
                onBarcodeDataLoaded(uuid)
            }
            return
        }

        // Only one mapping per uuid can run at a time.
        if (barcodeMappingJobs.value.containsKey(uuid)) {
            return
        }

        // Mapping needs an existing entry, which is used as the fallback snapshot if the entry is
        // later removed.
        val oldData = scannedBarcodes.value[uuid] ?: return
        val newJob = viewModelScope.launch(dispatcher) {
            try {
                // A cached result skips both the loading state and the mapper. Otherwise the entry
                // is first marked as loading, and the mapper call is bounded by mappingTimeout.
                // withTimeoutOrNull returns null on timeout, which is turned into an exception so
                // that the catch block marks the entry as an error.
                val mappedData = barcodeMappedData[uuid] ?: withTimeoutOrNull(mappingTimeout) {
                    withContext(dispatcher) {
                        barcodeActions.emit(
                            BarcodeAction.UpdateFormattedData(
                                uuid,
                                (scannedBarcodes.value[uuid] ?: oldData).copy(isLoading = true, isError = false),
                            )
                        )

                        val data = barcodeItem.toV2()
                        val mappedData = mapper.loadData(data)
                        barcodeMappedData[uuid] = mappedData
                        mappedData
                    }
                }
                    ?: throw IllegalStateException("Mapping timeout")
                // Starts from the current entry rather than oldData, so a count, timestamp or
                // image changed during mapping is kept.
                val newData = (scannedBarcodes.value[uuid] ?: oldData).copy(
                    title = mappedData.title,
                    subtitle = mappedData.subtitle,
                    barcodeImage = mappedData.barcodeImage,
                    isLoading = false,
                    isError = false
                )
                barcodeActions.emit(
                    BarcodeAction.UpdateFormattedData(uuid, newData)
                )
                onBarcodeDataLoaded(uuid)
            } catch (e: Throwable) {
                // Logs the failure, marks the entry as an error so that onRetryErrorClicked will
                // pick it up, then calls the error hook.
                LoggerProvider.logger.e(TAG, "Mapping error for barcode item: $barcodeItem :${e.message}")
                barcodeActions.emit(
                    BarcodeAction.UpdateFormattedData(uuid, (scannedBarcodes.value[uuid] ?: oldData).copy(isLoading = false, isError = true),)
                )
                onBarcodeDataError(uuid)
            } finally {
                // Removes this uuid's job entry so a later MapBarcode for the same barcode can
                // start a new job.
                val job = barcodeMappingJobs.value[uuid]
                barcodeMappingJobs.value -= uuid // cleanup just in case
                job?.cancel()
            }
        }

        barcodeMappingJobs.value += uuid to newJob
    }

    /** Called when the barcode data has been mapped */
    @Suppress("EmptyFunctionBlock")
    open suspend fun onBarcodeDataLoaded(uuid: String) {
    }

    /** Called when the barcode data mapping has failed */
    @Suppress("EmptyFunctionBlock")
    open suspend fun onBarcodeDataError(uuid: String) {
    }

    /** Called when the retry button is pressed and maps the error barcodes again */
    open suspend fun onRetryErrorClicked() {
        // Remaps every entry flagged isError one after another; entries without a barcodeItem are
        // skipped. Failed barcodes have no cache entry, so the mapper is called again.
        scannedBarcodes
            .value
            .filter { it.value.isError }
            .forEach { (_, item) ->
                val barcodeItem = item.barcodeItem
                barcodeItem?.let { mapDataForBarcodeItem(it) }
            }
    }

    /** On AR Barcode item click flow*/
    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    /**
     * Use this method to indicate that the barcode item should be highlighted.
     *
     * @param barcodeItem the barcode item
     * @return true if barcode item should be highlighted, false otherwise
     */
    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        // No barcode is highlighted by default.
        return false
    }

    open suspend fun onDeleteBarcode(uuid: String) {
    }

    /**
     * Returns true by default.
     */
    open fun goBack(): Boolean {
        return true
    }

    /** Add barcode item to scanned barcodes */
    internal open suspend fun addBarcodeItem(barcode: BarcodeAction.AddBarcode) {
        // Duplicates are ignored, so scanning a barcode that is already present does not change
        // its count here.
        val barcodeItem = barcode.barcodeItem
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        if (scannedBarcodes.value[uuid] == null) {
            // The count comes from the action, and a timestamp is set only when withTimeStamp is
            // true. The entry is stored before MapBarcode is queued, because mapping requires an
            // existing entry.
            getNewBarcodeData(barcodeItem)
                .copy(
                    count = barcode.count,
                    timestamp = if (barcode.withTimeStamp) nowMillis() else null
                )
                .let { data ->
                    scannedBarcodes.value += uuid to data
                    barcodeActions.emit(BarcodeAction.MapBarcode(barcodeItem))
                }

        }
    }

    fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean,
    ) {
        // Maps the configured sound type to its raw resource.
        beeper.setBleepResId(when (beepConfig.soundType) {
            BeepSound.MODERN_BEEP -> R.raw.modern_beep
            BeepSound.CLASSIC_BEEP -> io.gallero.sdk.ui_v2.R.raw.classical_beep
        })
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    override fun onCleared() {
        // Releases the sound resources before the base class clears the camera state.
        beeper.release()
        super.onCleared()
    }

    suspend fun playBleepSound() {
        // If a beep is still running, a new request is dropped rather than queued. Two scans 50 ms
        // apart therefore give one beep if the first beep lasts longer than that.
        val currentBleepJob = beepJob

        if (currentBleepJob?.isActive == true) {
            return // Another beep is already playing, so skip this request
        }

        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            // Clearing the reference lets the next request start a new beep.
            beepJob = null // Clear the reference once the beep is done --> allow the other beep request to be played
        }
    }


    /** Initial setup: set up scan delay if any */
    fun setInitialScanDelay() {
        // Frames are disabled first. With an initialScanDelay of 500 they are enabled 500 ms
        // later, and with 0 or less they are enabled at once.
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay.toLong())
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    /** Initial setup: set up autocancel timeout if any */
    fun setUpAutoCancelTimeout() {
        // With a positive timeout, a TimeoutError is emitted on closeAction after that many
        // milliseconds. The job is not kept, so it runs until it fires or viewModelScope is
        // cancelled.
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong())
                _closeAction.emit(Result.TimeoutError("Canceled by time out"))
            }
        }
    }

    /** Reset mapping (cancel jobs and clear data) */
    fun resetMapping() {
        // Unlike ClearAll, this also clears the mapped-data cache, and it leaves scannedBarcodes
        // as they are.
        barcodeMappingJobs.value.forEach { it.value.cancel() }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    /** Reset scanned barcodes */
    open fun resetScannedBarcodes() {
        // Writes the map directly instead of going through barcodeActions, so no delete hooks run
        // and mapping jobs are untouched.
        scannedBarcodes.value = emptyMap()
    }
}
