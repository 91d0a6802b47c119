/*
 * Drives a barcode camera screen: the host sets scanning options through setters, and
 * onCameraOpened turns them into a scanner configuration, starts an optional auto-close timer and
 * opens an initial window in which results are ignored. Scan results enter through barcodeScanned,
 * go to handleSuccessScan, become navigation events sent through the delegated Router, and are
 * pushed to the shared BarcodeScanningSession. The view observes the exposed state flows
 * (stopNewFrames, confirmationState, flash, barcodeFilter) to freeze frames, show or hide the
 * confirmation dialog and toggle the torch. Setters must run before onCameraOpened, because only
 * that call pushes the configuration to the scanner.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAustraliaPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode11Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import io.gallero.common.Result
import java.util.concurrent.TimeUnit

/**
 * Navigation goes through the Router interface, which is delegated to a RouterImpl created for
 * each instance of this ViewModel.
 */
class BarcodeCameraViewModel(
    override val scanner: BarcodeScanner,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBarcodeCameraView.ViewModel, Router by RouterImpl() {

    /**
     * Timeout in seconds before the screen cancels itself; 0 disables auto-close.
     */
    private var autoCloseTimeInSeconds = 0
    /**
     * Non-null once the timeout coroutine has been launched, which stops startAutoCloseTimer from
     * launching a second one on a later camera open.
     */
    private var autoCloseTimer: Job? = null

    /**
     * Read only when autoStopOnSuccess is false; then each non-empty result is sent as an
     * automatic selection.
     */
    private var automaticSelectionEnabled = false
    /**
     * Read only when autoStopOnSuccess is true; it decides between showing a confirmation dialog
     * and finishing at once.
     */
    private var confirmationDialogEnabled = false
    /**
     * Passed unchanged in every BarcodeScanned and BarcodesSelected event this class emits.
     */
    private var delayAfterScanMs: Long = 0L
    /**
     * Added to the clock time at camera open to set skipFramesUntil.
     */
    private var initialScanDelayMs: Long = 0L

    /**
     * In the code shown, only pause writes this flow, setting it to false.
     */
    override val cameraOpened = MutableStateFlow(false)

    /**
     * True asks the view to stop delivering frames; handleSuccessScan, pageSnapped and a pending
     * confirmation set it, and onRestartScanning clears it.
     */
    override val stopNewFrames = MutableStateFlow(false)

    /**
     * PENDING while the dialog waits, REMOVED after a restart, NOT_SHOWN after a confirmation or
     * after the dialog is removed.
     */
    override val confirmationState: MutableStateFlow<IBarcodeCameraView.ViewModel.ConfirmationState> = MutableStateFlow(
        IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    )

    /**
     * Last result with at least one barcode; pageSnapped pairs it with the saved picture and
     * navigates nothing while it is null.
     */
    private var cachedBarcodeResult: BarcodeScannerResult? = null

    override val flash = MutableStateFlow(false)

    override val autoSnapEnabled = MutableStateFlow(false)

    /**
     * Held in a flow so the view sees a replacement filter as soon as setBarcodeFilter runs,
     * without waiting for a camera open.
     */
    override val barcodeFilter = MutableStateFlow<IBarcodeFilter>(BarcodeFilter())

    /**
     * Only stored; it takes effect at the next updateBarcodeScannerConfig and is ignored while
     * lowPowerMode is true.
     */
    override fun setEngineMode(engineMode: BarcodeScannerEngineMode) {
        this.barcodeEngineMode = engineMode
    }

    override fun setLowPowerMode(lowPowerMode: Boolean) {
        this.lowPowerMode = lowPowerMode
    }

    /**
     * Null or empty means the default formats of the common configuration, and then no
     * format-specific configuration is added.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null
    /**
     * Null leaves the scanner's document settings as they are; an empty list sets no extracted
     * formats and turns onlyAcceptDocuments off.
     */
    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null

    /**
     * Null keeps whatever engine mode the scanner's current configuration already has.
     */
    private var barcodeEngineMode: BarcodeScannerEngineMode? = BarcodeScannerEngineMode.NEXT_GEN
    private var lowPowerMode = false

    /**
     * Skip all new frames until this point in time
     */
    private var skipFramesUntil = 0L

    /**
     * These tuning values start from the defaults of their configuration classes and are copied
     * into each per-format configuration built in updateBarcodeScannerConfig.
     */
    private var minimumTextLength = BarcodeFormatCommonConfiguration.default().minimumTextLength
    private var maximumTextLength = BarcodeFormatCommonConfiguration.default().maximumTextLength
    private var minimum1DQuietZoneSize = BarcodeFormatCommonConfiguration.default().minimum1DQuietZoneSize
    private var gs1HandlingMode = BarcodeFormatCommonConfiguration.default().gs1Handling
    private var msiPlesseyChecksumAlgorithms = BarcodeFormatMsiPlesseyConfiguration.default().checksumAlgorithms
    private var stripCheckDigits = BarcodeFormatMsiPlesseyConfiguration.default().stripCheckDigits
    private var useIata2Of5Checksum = BarcodeFormatCode2Of5Configuration.default().useIATA2OF5Checksum
    private var useCode11Checksum = BarcodeFormatCode11Configuration.default().checksum
    private var australiaPostCustomerFormat = BarcodeFormatAustraliaPostConfiguration.default().australiaPostCustomerFormat
    private var additonalQuietZone = BarcodeFormatCommonConfiguration.default().addAdditionalQuietZone

    override fun setExtractedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        this.barcodeDocumentFormatsFilter = formats
    }

    /**
     * Builds the format configurations with the common one always first, then writes them into a
     * copy of the scanner's current configuration and sets that copy back, so settings not touched
     * here are kept.
     */
    private fun updateBarcodeScannerConfig() {
        val configs = mutableListOf<BarcodeFormatConfigurationBase>()

        // Example: a null filter or listOf() gives the default formats, while listOf(QR_CODE)
        // restricts the scan to QR codes only.
        val formats = if (this.barcodeFormatsFilter.isNullOrEmpty()) {
            BarcodeFormatCommonConfiguration.default().formats
        } else {
            this.barcodeFormatsFilter!!
        }
        // The common configuration always uses strict mode, whatever the host has set.
        configs.add(
            BarcodeFormatCommonConfiguration.default().copy(
                "",
                addAdditionalQuietZone = additonalQuietZone,
                minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                gs1Handling = gs1HandlingMode,
                strictMode = true,
                formats = formats
            )
        )

        // Copying the property into a local val lets the compiler treat it as non-null inside the
        // checks below, which the plain contains calls in the 2 of 5 block rely on.
        val barcodeFormatsFilter = barcodeFormatsFilter
        // Each format-specific configuration is added only when its format is named explicitly, so
        // with the default formats these formats use only the common settings.
        if (barcodeFormatsFilter?.contains(BarcodeFormat.AUSTRALIA_POST) == true) {
            configs.add(
                BarcodeFormatAustraliaPostConfiguration(
                    "",
                    australiaPostCustomerFormat = australiaPostCustomerFormat
                )
            )
        }
        if (barcodeFormatsFilter?.contains(BarcodeFormat.MSI_PLESSEY) == true) {
            configs.add(
                BarcodeFormatMsiPlesseyConfiguration(
                    "",
                    checksumAlgorithms = msiPlesseyChecksumAlgorithms,
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                )
            )
        }
        if (barcodeFormatsFilter?.contains(BarcodeFormat.CODE_11) == true) {
            configs.add(
                BarcodeFormatCode11Configuration(
                    "",
                    checksum = useCode11Checksum,
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                )
            )
        }
        // This configuration is added only when IATA 2 of 5 is listed. Code 25 and Industrial 2 of
        // 5 follow their own presence in the filter.
        if (barcodeFormatsFilter?.contains(BarcodeFormat.IATA_2_OF_5) == true) {
            // Example: a filter of [IATA_2_OF_5, CODE_25] gives code25 = true and industrial2of5 =
            // false.
            configs.add(
                BarcodeFormatCode2Of5Configuration(
                    "",
                    useIATA2OF5Checksum = useIata2Of5Checksum,
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                    code25 = barcodeFormatsFilter.contains(BarcodeFormat.CODE_25),
                    industrial2of5 = barcodeFormatsFilter.contains(BarcodeFormat.INDUSTRIAL_2_OF_5)
                )
            )
        }

        // update
        scanner.setConfiguration(scanner.copyCurrentConfiguration().apply {
            // Replaces the whole list, so format configurations from an earlier call do not
            // remain.
            barcodeFormatConfigurations = configs
            barcodeDocumentFormatsFilter?.let { formats ->
                extractedDocumentFormats = formats
                onlyAcceptDocuments = formats.isNotEmpty()
            }
            // Low power mode takes precedence over any engine mode set through setEngineMode.
            if (lowPowerMode) {
                engineMode = BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER
            } else {
                barcodeEngineMode?.let { engineMode = it }
            }
        })
    }

    /**
     * Results that arrive up to and including skipFramesUntil are dropped; for example, a camera
     * opened at t=1000 with initialScanDelayMs=500 ignores every result until t exceeds 1500.
     */
    override fun barcodeScanned(result: Result<BarcodeScannerResult>?) {
        viewModelScope.launch {
            if (System.currentTimeMillis() > skipFramesUntil) {
                when (result) {
                    is Result.Success -> handleSuccessScan(result.data)
                    is Result.Failure -> {
                        // The failure's content is not inspected; any failure leads to the
                        // InvalidLicense event.
                        navigate(CommonNavigationEvent.InvalidLicense)
                    }
                    // A null result is ignored.
                    null -> {}
                }
            }
        }
    }

    /**
     * Automatically cancel on timeout.
     */
    private fun startAutoCloseTimer() {
        // A timeout of 0 disables auto-close, and once a timer exists a later camera open does not
        // restart it.
        if (autoCloseTimeInSeconds != 0 && autoCloseTimer == null) {
            autoCloseTimer = viewModelScope.launch {
                // For example, 30 seconds becomes 30000 ms.
                val millis = TimeUnit.MILLISECONDS.convert(autoCloseTimeInSeconds.toLong(), TimeUnit.SECONDS)
                delay(millis)
                // A timeout sends SnappingTimeOut instead of the Cancel event used for a user
                // cancel.
                performCancel(true)
            }
        }
    }

    /**
     * The configuration is applied before the timer starts and before the skip window opens, and
     * the window is measured from this call.
     */
    override fun onCameraOpened() {
        updateBarcodeScannerConfig()
        startAutoCloseTimer()
        skipFramesUntil = System.currentTimeMillis() + initialScanDelayMs
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel(false)
        }
    }

    private suspend fun performCancel(isTimeout: Boolean) {
        navigate(
            if (isTimeout) {
                BarcodeNavigationEvents.SnappingTimeOut
            } else {
                CommonNavigationEvent.Cancel
            }
        )
    }

    override fun onConfirmationRemoved() {
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    }

    /**
     * Toggles the current flash value; setFlashEnabled sets it to an explicit value instead.
     */
    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * Restart barcode scanning.
     */
    override fun onRestartScanning() {
        // REMOVED differs from NOT_SHOWN; it marks a dialog that was dismissed so that scanning
        // can resume.
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    /**
     * Frames stay frozen while the dialog waits, so no new result can replace the one being
     * confirmed.
     */
    override fun onResultConfirmationPending() {
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.PENDING
        stopNewFrames.value = true
    }

    override fun onResultConfirmed(result: BarcodeScannerResult?) {
        viewModelScope.launch {
            // The confirmation state is reset only after navigation is issued, so the dialog is
            // not reported as gone before the result is delivered. A null result delivers nothing.
            result?.let { navigate(BarcodeNavigationEvents.BarcodeScanned(it, delayAfterScanMs = delayAfterScanMs)) }
            confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN
        }
    }

    /**
     * Called when the user taps a detected barcode in the overlay, to select the barcode manually.
     */
    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            // Sends only the tapped item and passes false where the automatic selection in
            // handleSuccessScan passes true.
            navigate(BarcodeNavigationEvents.BarcodesSelected(listOf(barcodeItem), false, delayAfterScanMs = delayAfterScanMs))
        }
    }

    /**
     * Empty results return at once without changing the cache, the session or navigation.
     * Otherwise, with auto-stop the result either opens the confirmation dialog or finishes the
     * scan. Without auto-stop, automatic selection sends all barcodes, and if neither applies
     * nothing is navigated.
     */
    private suspend fun handleSuccessScan(barcodeScannerResult: BarcodeScannerResult) {
        if (barcodeScannerResult.barcodes.isEmpty()) return
        cachedBarcodeResult = barcodeScannerResult

        // Frames stop only when auto-stop is on; with it off, scanning continues after each
        // result.
        stopNewFrames.value = autoStopOnSuccess

        if (autoStopOnSuccess) {
            if (confirmationDialogEnabled) {
                stopNewFrames.value = true
                navigate(BarcodeNavigationEvents.ShowConfirmationDialog(barcodeScannerResult))
            } else {
                navigate(BarcodeNavigationEvents.BarcodeScanned(barcodeScannerResult, delayAfterScanMs = delayAfterScanMs))
            }
        } else if (automaticSelectionEnabled) {
            navigate(BarcodeNavigationEvents.BarcodesSelected(barcodeScannerResult.barcodes, true, delayAfterScanMs = delayAfterScanMs))
        }
        // Every non-empty result reaches the session, after any navigation chosen above.
        barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScannerResult)
    }

    /**
     * Saves the picture on the background dispatcher and navigates with the cached result for each
     * path emitted. Errors from saving or navigation are logged and swallowed, so a failure leaves
     * the screen without navigating.
     */
    override fun pageSnapped(image: ByteArray, imageOrientation: Int) {
        stopNewFrames.value = autoStopOnSuccess
        saveBarcodeTakenPictureUseCase.saveTakenPicture(image, imageOrientation)
            .flowOn(dispatchersProvider.background)
            .onEach { resultPhotoInput ->
                cachedBarcodeResult?.let {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            result = it,
                            barcodeImagePath = resultPhotoInput,
                            delayAfterScanMs = delayAfterScanMs
                        )
                    )
                }
            }
            .catch {
                LoggerProvider.getLogger().logException(it)
            }
            .launchIn(viewModelScope)
    }

    override fun setAutoStopOnSuccess(enabled: Boolean) {
        autoStopOnSuccess = enabled
    }

    override fun setConfirmationDialogEnabled(enabled: Boolean) {
        this.confirmationDialogEnabled = enabled
    }

    override fun setAutomaticSelectionEnabled(enabled: Boolean) {
        this.automaticSelectionEnabled = enabled
    }

    override fun setAutoCancelTimeout(timeoutInSeconds: Int) {
        autoCloseTimeInSeconds = timeoutInSeconds
    }

    override fun setGs1HandlingMode(gs1Handling: Gs1Handling) {
        this.gs1HandlingMode = gs1Handling
    }

    override fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm>) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    override fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean) {
        this.useIata2Of5Checksum = useIata2Of5Checksum
    }

    override fun setUseCode11Checksum(useCode11Checksum: Boolean) {
        this.useCode11Checksum = useCode11Checksum
    }

    override fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat) {
        this.australiaPostCustomerFormat = australiaPostCustomerFormat
    }

    override fun setMinimumTextLength(minimumTextLength: Int) {
        this.minimumTextLength = minimumTextLength
    }

    override fun setMaximumTextLength(maximumTextLength: Int) {
        this.maximumTextLength = maximumTextLength
    }

    override fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int) {
        this.minimum1DQuietZoneSize = minimum1DQuietZoneSize
    }

    /**
     * Takes effect at once through the flow, unlike the format settings, which wait for the next
     * camera open.
     */
    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter.value = barcodeFilter
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        this.barcodeFormatsFilter = barcodeFormats
    }

    override fun setInitialScanDelayMs(ms: Long) {
        initialScanDelayMs = ms
    }

    override fun setDelayAfterScanMs(ms: Long) {
        delayAfterScanMs = ms
    }

    /**
     * Marks the camera as closed; the scanner configuration is left untouched.
     */
    fun pause() {
        cameraOpened.value = false
    }

    /**
     * Defaults to true; handleSuccessScan and pageSnapped both read it to decide whether frames
     * stop.
     */
    private var autoStopOnSuccess = true

    /**
     * Works like pageSnapped but uses the result passed in instead of the cached one, and stores
     * the path as a preview frame path; errors are only logged.
     */
    private fun savePreviewFrameAndFinish(
        result: BarcodeScannerResult,
        previewFrame: Bitmap
    ) {
        saveBarcodePreviewFrameUseCase.savePreviewFrame(previewFrame)
            .flowOn(dispatchersProvider.background)
            .onEach {
                navigate(
                    BarcodeNavigationEvents.BarcodeScanned(
                        result = result,
                        barcodePreviewFramePath = it,
                        delayAfterScanMs = delayAfterScanMs
                    )
                )
            }
            .catch {
                LoggerProvider.getLogger().logException(it)
            }.launchIn(viewModelScope)
    }
}
