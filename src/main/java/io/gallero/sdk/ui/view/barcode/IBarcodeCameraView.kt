/*
 * Defines the contract between a barcode camera view and the state behind it. The view is handed a
 * permission view model and a nested ViewModel, then set up through setters for camera, zoom,
 * focus and the selection overlay. The ViewModel exposes read-only StateFlows for the view to
 * observe, setters for scanner options, and callbacks that the view fires on taps, confirmation
 * changes, snapped pages and scan results. The base scanner activity attaches the permission view
 * model first and the camera view model second, both once in onPostCreate.
 */
package io.gallero.sdk.ui.view.barcode

import kotlinx.coroutines.flow.StateFlow
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import camera.preview.CameraModule
import io.gallero.common.Result

interface IBarcodeCameraView {

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * ViewModel here is the nested interface below, not the AndroidX class of the same name.
     */
    fun attachViewModel(viewModel: ViewModel)

    fun setCameraModule(cameraModule: CameraModule)

    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)

    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long)

    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate)

    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat)

    fun setSelectionOverlayEnabled(enabled: Boolean)

    fun setSelectionOverlayPolygonColor(color: Int)
    fun setSelectionOverlayTextColor(color: Int)
    fun setSelectionOverlayTextContainerColor(color: Int)
    fun setSelectionOverlayHighlightedPolygonColor(color: Int)
    fun setSelectionOverlayHighlightedTextColor(color: Int)
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int)

    fun setCameraZoomRange(zoomRange: ZoomRange)
    fun setCameraZoomRatio(zoomRatio: Float)

    /**
     * Allows you to manually lock the camera's minimum focus distance.
     */
    fun lockMinFocusDistance(lockMinFocusDistance: Boolean)

    /**
     * State the camera view reads and writes through StateFlow holders, plus configuration setters and
     * UI callbacks.
     */
    interface ViewModel {
        val flash: StateFlow<Boolean>
        val autoSnapEnabled: StateFlow<Boolean>

        val stopNewFrames: StateFlow<Boolean>
        // The base scanner activity sets this flag from the camera permission flow, so there it
        // follows whether permission is granted rather than only whether a camera session started.
        val cameraOpened: StateFlow<Boolean>

        val barcodeFilter: StateFlow<IBarcodeFilter>
        // Holds one of the three ConfirmationState values declared at the end of this interface.
        val confirmationState: StateFlow<ConfirmationState>

        // Unlike the values above, the scanner is a plain property with no flow, so the view reads
        // it directly.
        val scanner: BarcodeScanner

        fun setEngineMode(engineMode: BarcodeScannerEngineMode)
        fun setAutomaticSelectionEnabled(enabled: Boolean)
        fun setLowPowerMode(lowPowerMode: Boolean)
        fun setConfirmationDialogEnabled(enabled: Boolean)
        fun setStripCheckDigits(stripCheckDigits: Boolean)
        fun setMinimumTextLength(minimumTextLength: Int)
        fun setMaximumTextLength(maximumTextLength: Int)
        fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int)
        fun setAutoStopOnSuccess(enabled: Boolean)
        fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean)
        fun setUseCode11Checksum(useCode11Checksum: Boolean)
        // These two delays take milliseconds, whereas setAutoCancelTimeout below takes whole
        // seconds.
        fun setDelayAfterScanMs(ms: Long)
        fun setInitialScanDelayMs(ms: Long)
        fun setGs1HandlingMode(gs1Handling: Gs1Handling)
        fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>)
        fun setExtractedDocumentFormats(formats: List<BarcodeDocumentFormat>)
        fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat)
        fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm>)
        fun setAutoCancelTimeout(timeoutInSeconds: Int)

        // Takes an IBarcodeFilter instance, the same type that the barcodeFilter flow holds.
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)

        fun onResultConfirmationPending()
        fun onResultConfirmed(result: BarcodeScannerResult?)
        fun onConfirmationRemoved()
        fun onRestartScanning()
        fun onCameraOpened()
        fun onFlashClicked()
        fun onCancelClicked()

        fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)

        fun pageSnapped(image: ByteArray, imageOrientation: Int)
        // The result parameter is nullable, so implementations must handle a call with no Result
        // at all.
        fun barcodeScanned(result: Result<BarcodeScannerResult>?)

        // NOT_SHOWN, PENDING and REMOVED match by name with onResultConfirmationPending and
        // onConfirmationRemoved, but this interface enforces no order of transitions.
        enum class ConfirmationState {
            NOT_SHOWN,
            PENDING,
            REMOVED
        }
    }
}
