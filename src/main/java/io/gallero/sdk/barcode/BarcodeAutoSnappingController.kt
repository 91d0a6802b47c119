package io.gallero.sdk.barcode

import android.os.Handler
import android.os.Looper
import camera.preview.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Auto-snapping controller for the barcode scanner.
 *
 * Example:
 * <p>
 *
 * ```
 * GalleroCameraView cameraView = ...;
 * BarcodeScanner barcodeScanner = ...;
 * // attach
 * BarcodeAutoSnappingController autoSnappingController = BarcodeAutoSnappingController.attach(cameraView, barcodeScanner);
 * // start to scan
 * frameHandler.setEnabled(true);
 * // snapping happens if some barcode codes will be detected
 * ...
 * // stop or pause to scan
 * frameHandler.setEnabled(false);
 * ```
 *
 */
class BarcodeAutoSnappingController(val cameraView: IGalleroCameraView, frameHandler: FrameHandler) {

    private var autoSnappingCallback: AutoSnappingCallback? = null
    /**
     * Always false, so every automatic snap skips focus acquisition.
     */
    private val shouldTryAcquireFocus = false

    /** Represents whether barcode autosnapping is currently running. */
    var isEnabled = true

    /**
     * Read and written from different threads, hence atomic; setSensitivity overwrites the 1000 ms
     * default.
     */
    internal val captureInterval = AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS)
    internal var lastCapture: Long = 0

    internal val logger: Logger = LoggerProvider.getLogger()
    internal var isResumed = AtomicBoolean(false)

    private val autoSnappingShoot: Runnable
    internal val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Guards against posting more than one snap at a time; the disabled branch clears it here, and
     * other cases rely on the attached callbacks.
     */
    internal val isAutoSnappingShooting = AtomicBoolean(false)

    init {
        // Runs on the main thread because barcodesScanned posts it to mainThreadHandler.
        autoSnappingShoot = Runnable {
            // Clearing the flag when disabled lets a later scan post a new snap.
            if (!isEnabled) {
                isAutoSnappingShooting.set(false)
                return@Runnable
            }

            // When the callback returns true, the flag stays set and the camera is not asked to
            // take a picture.
            if (autoSnappingCallback?.onAutoSnapping() == true) {
                // The consumer will take full control over the snapping decision making.
                return@Runnable
            }

            cameraView.takePicture(shouldTryAcquireFocus, true)
        }

        // Registers the handler and callbacks once at construction; each controller created for
        // the same view adds its own set.
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(AutoSnappingCaptureCallback(this))
        cameraView.addCameraStateCallback(AutoSnappingCameraStateCallback(this))
        cameraView.addTakePictureCallback(AutoSnappingTakePictureCallback(this))
    }

    /**
     * Creates an [BarcodeAutoSnappingController] object to handle barcode auto-snapping on the attached camera view.
     *
     * @param cameraView     The camera view being handled by the controller.
     * @param frameHandler   The barcode scanner frame handler.
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler) : this(cameraView, frameHandler as FrameHandler) {
        // Only this constructor wires scan results to barcodesScanned; the FrameProcessor
        // constructor never triggers snaps on its own.
        frameHandler.addResultHandler(AutoSnappingResultHandler(this))
    }

    /**
     * A callback interface you can implement to intercept the barcode auto-snapping cycle and to have full control over which snapping decisions
     * to make.
     *
     *
     * If [AutoSnappingCallback.onAutoSnapping] returns `true`, the [BarcodeAutoSnappingController] will assume that the caller of the callback has taken full control over
     * the auto-snapping cycle and not take any further actions.
     *
     */
    interface AutoSnappingCallback {

        /**
         * Gives the app the ability to override the behavior for handling automatic snapping of pictures.
         *
         * @return `true`, if you want to override default auto snapping behavior of the [BarcodeAutoSnappingController]
         */
        fun onAutoSnapping(): Boolean
    }

    internal fun barcodesScanned() {
        // Check-then-set is not atomic, so two threads arriving together could both post;
        // compareAndSet would be needed to make it strict.
        if (!isAutoSnappingShooting.get()) {
            isAutoSnappingShooting.set(true)
            mainThreadHandler.post(autoSnappingShoot)
        }
    }

    /**
     * Sets the callback interface to intercept the barcode-auto-snapping cycle. Setting this
     * property will destroy the default behavior of the controller.
     *
     * @param autoSnappingCallback The callback interface.
     * @see [AutoSnappingCallback]
     */
    fun setAutoSnappingCallback(autoSnappingCallback: AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = autoSnappingCallback
    }

    /**
     * Sets the sensitivity for the auto-snapping. Accepted value range is from 0.0 to 1.0. A higher value means increased sensitivity.
     * A sensitivity of 0.0 corresponds to 3000 ms of auto-snapping interval, 1.0 corresponds to 0 ms.
     *
     *
     * It is possible to provide any Float - in this case the sensitivity is clamped to the [0.0, 1.0] interval.
     *
     * @param sensitivity The sensitivity
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        val s = sensitivity.coerceIn(0.0F, 1.0F)
        // Linear map from sensitivity to interval: 0.0 gives 3000 ms, 0.25 gives 2250 ms, 1.0
        // gives 0 ms.
        captureInterval.set(((1.0f - s) * MAXIMUM_CAPTURE_INTERVAL).toLong())
    }

    companion object {

        private const val DEFAULT_CAPTURE_INTERVAL_MS = 1000L

        /**
         * Maximum interval between two automatic snaps, in milliseconds.
         */
        private const val MAXIMUM_CAPTURE_INTERVAL = 3000L

        /**
         * Attaching an [BarcodeAutoSnappingController] to the given [IGalleroCameraView].
         * @param cameraView     The camera view being handled by the controller.
         * @param barcodeScanner The barcode scanner.
         * @return The [BarcodeAutoSnappingController], which is attached to the given [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeAutoSnappingController {
            val defaultFrameHandler: BarcodeScannerFrameHandler? = cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
            val frameHandler = defaultFrameHandler ?: BarcodeScannerFrameHandler(barcodeScanner)

            // The handler is added even when it was already attached, and the constructor adds it
            // once more.
            cameraView.addFrameHandler(frameHandler)
            return attach(cameraView, frameHandler)
        }

        /**
         * Attaching an [BarcodeAutoSnappingController] to the given [IGalleroCameraView].
         * @param cameraView The camera view being handled by the controller.
         * @param frameHandler The barcode scanner frame handler.
         * @return The [BarcodeAutoSnappingController], which is attached to the given [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, frameHandler)
        }
    }
}
