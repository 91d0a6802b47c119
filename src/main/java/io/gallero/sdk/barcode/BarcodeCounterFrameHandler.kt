package io.gallero.sdk.barcode

import camera.preview.FrameHandler
import camera.preview.FrameHandler.Frame
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sap.SapManager
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sap.SapManagerProvider

/**
 * A [FrameProcessor] which implements the `GalleroBarcodeCounter` functionality.
 *
 * Example:
 * <p>
 *
 * ```
 * GalleroCameraView cameraView = ...;
 * BarcodeScanner barcodeScanner = GalleroSDK.createBarcodeScanner()
 * // attach
 * BarcodeCounterFrameHandler frameHandler = BarcodeCounterFrameHandler.attach(cameraView, barcodeScanner);
 * // add some handler to process EACH recognition result
 * frameHandler.addResultHandler(new BarcodeCounterResultHandler() {
 * ...
 * });
 * // you can specify BarcodeItem filtering logic (optional)
 * frameHandler.setBarcodeFilter(new MyCustomBarcodeFilter());
 * // you can add view handler to handle view data (optional)
 * frameHandler.setViewHandler(new CustomViewHandler());
 * // start to scan
 * frameHandler.setEnabled(true);
 * ...
 * // stop or pause to scan
 * frameHandler.setEnabled(false);
 * ```
 *
 */
open class BarcodeCounterFrameHandler(
    internal val barcodeScanner: BarcodeScanner
) : FrameHandler() {
    /**
     * Insertion order is kept, so handlers are notified in the order they were added; a handler
     * added twice is kept once.
     */
    private val handlers = LinkedHashSet<ResultHandler>()
    private var barcodeFilter: IBarcodeFilter? = null
    /**
     * Starts disabled; handleFrame turns it off again after every frame, so each enable yields at
     * most one scan.
     */
    private var enabled = false
    var viewHandler: ResultHandler? = null

    internal val sapManager: SapManager = SapManagerProvider.getSapManager()
    private val logger = LoggerProvider.getLogger()

    /**
     * Adds an observer for the barcode results
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Removes an observer for the barcode results
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    /**
     * Sets the filter applied to the scanned barcodes.
     */
    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    /**
     * Plain field without volatile, read by the frame thread and written by callers.
     * Disabling of the frame handler will stop the scanning process.
     */
    override var isEnabled: Boolean
        get() = enabled
        set(isEnabled) {
            enabled = isEnabled
        }

    /**
     * Resets the view handler's internal state to the default state.
     */
    fun resetViewState() {
        // An empty, unsuccessful result lets the view handler clear what it shows without a real
        // frame.
        val result = Result.Success(BarcodeScannerResult(emptyList(), false))
        // Only the view handler is told; result handlers do not see this reset.
        viewHandler?.handle(result, Frame())
    }

    /**
     * Works because handleFrame disables the handler again after one frame.
     */
    fun performSingleShotScan() {
        isEnabled = true
    }

    /**
     * Synchronized so that frames are never scanned concurrently on the same instance.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        val barcodesResult = launchFrameScanning(previewFrame)
        val filteredResult = applyFilter(barcodesResult)
        return notifyHandlers(filteredResult, previewFrame).also {
            // Disabled even when the handlers deliver nothing, so each enable produces a
            // single-shot scan.
            isEnabled = false
        }
    }

    private fun launchFrameScanning(previewFrame: Frame): Result<BarcodeScannerResult> {
        return barcodeScanner.run(previewFrame.image)
    }

    /**
     * Failed results pass through unfiltered; with no filter, or with an empty list, the data is
     * returned unchanged.
     */
    private fun applyFilter(result: Result<BarcodeScannerResult>): Result<BarcodeScannerResult> {
        // return result (and don't filter anything) if the scanning
        // process has failed
        if (result !is Result.Success) {
            return result
        }
        return try {
            // A Result.Failure thrown inside the block is returned as the result, and any other
            // throwable becomes UnknownError.
            ReturnBlockScope().run {
                var data = result.data
                val barcodeFilter = barcodeFilter
                if (data.barcodes.isNotEmpty() && barcodeFilter != null) {
                    val barcodes = data.barcodes.filter(barcodeFilter::acceptsBarcode)
                    // Keeps the success flag from the scanner even when the filter removes every
                    // barcode.
                    data = BarcodeScannerResult(barcodes, data.success)
                }
                Result.Success(data)
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            // Falls back to a fixed message when the exception carries none.
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: Frame) = processResult {
        var delivered = false
        synchronized(handlers) {
            // The view handler runs first, and its return value does not count toward delivered.
            viewHandler?.handle(result, frame)
            for (handler in handlers) {
                // Handler is called before the OR, so every handler runs even after one has
                // returned true.
                delivered = handler.handle(result, frame) || delivered
            }
        }
        delivered
    }

    // ========================== INNER TYPES ====================================================
    /**
     * An interface to observe the result of the barcode recognition.
     */
    fun interface ResultHandler : FrameResultHandler<BarcodeScannerResult> {
        override fun handle(result: Result<BarcodeScannerResult>, frame: Frame): Boolean
    }

    abstract class BarcodeCounterResultHandler : ResultHandler {
        /**
         * This is called when the barcode scan has finished processing a frame and a barcode result is available.
         *
         * @param result The result - contains a list of ALL detected barcodes.
         * @param frame An object containing data about the surrounding view of the scanner.
         * @return `true` if this [FrameProcessor] has really delivered the processed frame to handlers, `false` otherwise.
         * @see FrameProcessor.handle
         */
        abstract override fun handle(result: Result<BarcodeScannerResult>, frame: Frame): Boolean
    }

    companion object {
        /**
         * Creates an instance of [BarcodeCounterFrameHandler] to handle barcode scanning process on the attached [IGalleroCameraView].
         * @param cameraView The camera view being handled by the controller.
         * @param barcodeScanner The barcode scanner.
         * @return A [BarcodeCounterFrameHandler] instance, which is attached to the given [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeCounterFrameHandler {
            val defaultFrameHandler: BarcodeCounterFrameHandler? =
                cameraView.getAttachedFrameHandler(BarcodeCounterFrameHandler::class.java)
            // Reuses a handler already attached to the view, in which case barcodeScanner is
            // ignored.
            val frameHandler = defaultFrameHandler ?: BarcodeCounterFrameHandler(barcodeScanner)
            // Added again even when it was found already attached.
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
