package io.gallero.sdk.mc

import license.LicenseFeature
import framehandler.CameraFrameHandler
import framehandler.CameraFrameHandler.PreviewFrame
import framehandler.ExtractionResult
import framehandler.BaseResultHandler
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import holder.ContextHolder

@Suppress("unused")
class MedicalCertificateFrameHandler(
        private val medicalCertificateScanner: MedicalCertificateScanner
) : CameraFrameHandler() {

    /**
     * Guarded by synchronized(handlers) because handlers may be added or removed from other
     * threads while frames are processed.
     */
    private val handlers: MutableSet<ResultHandler> = mutableSetOf()

    private val sapManager: SapManager = ContextHolder.sapManager()

    private val logger: Logger = LoggerProvider.getLogger()

    @Deprecated("Use the constructor without a context.")
    constructor(context: Context?, medicalCertificateScanner: MedicalCertificateScanner) : this(medicalCertificateScanner)

    interface ResultHandler : BaseResultHandler {

        override fun handle(extractionResult: ExtractionResult): Boolean

    }

    abstract class MedicalCertificateResultHandler : ResultHandler {

        abstract override fun handle(extractionResult: ExtractionResult): Boolean

    }

    /**
     * The currently set scanner parameters. You can change this property to fine-tune your scanner.
     */
    var recognizeParameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default_()

    private fun getRectOfInterest(previewFrame: PreviewFrame): Rect? {
        val normalizedROI = previewFrame.finderRect
        if (normalizedROI != null) {
            // map croppingRect from screen coordinates to preview frame coordinates:
            val croppingRectMapped = RectF(normalizedROI)
            // desired frame dimensions:
            val width = previewFrame.width
            val height = previewFrame.height
            val desiredFrameRect = RectF(0F, 0F, width, height)

            // mapping of roi from screen coordinates to image coordinates:
            val matrix = Matrix()
            // The finder rect is normalized to 0..1, so it is rotated about the centre of the unit
            // square.
            matrix.setRotate(previewFrame.rotation, 0.5f, 0.5f)
            matrix.mapRect(croppingRectMapped)

            // Rotating the frame bounds about their own centre swaps width and height for 90 or
            // 270 degrees, e.g. 1920x1080 becomes 1080x1920.
            matrix.setRotate(previewFrame.rotation, desiredFrameRect.width() / 2, desiredFrameRect.height() / 2)
            matrix.mapRect(desiredFrameRect)
            val desiredFrameSize = PointF(desiredFrameRect.width(), desiredFrameRect.height())

            // The original normalized ROI, not the rotated copy, is scaled by the rotated frame
            // size; e.g. left 0.1 on a 1080-wide result gives 108.
            return Rect(
                    (desiredFrameSize.x * normalizedROI.left).toInt(),
                    (desiredFrameSize.y * normalizedROI.top).toInt(),
                    (desiredFrameSize.x * normalizedROI.right).toInt(),
                    (desiredFrameSize.y * normalizedROI.bottom).toInt()
            )
        }
        // No finder rect means no area restriction; the caller then passes an empty Rect.
        return null
    }

    @Synchronized
    override fun handleFrame(previewFrame: PreviewFrame): Boolean {
        logger.logMethod()
        // Without a valid license, handlers still get a Failure result so the UI can react, and no
        // scan is attempted.
        if (!sapManager.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)) {
            notifyHandlers(ExtractionResult.Failure(LicenseStatusError(sapManager.getLicenseStatus().status)))
            return false
        }

        val criticalRect = getRectOfInterest(previewFrame) ?: Rect()
        val mcResult = medicalCertificateScanner.scanInArea(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.rotation,
                recognizeParameters,
                criticalRect
        )

        // A null scan result notifies no handler and reports false for this frame.
        return mcResult?. let { result ->
            ExtractionResult.Success(result)
        }?.run { notifyHandlers(this) } ?: false
    }

    private fun notifyHandlers(b: ExtractionResult): Boolean {
        return processResult {
            var outcome = false
            synchronized(handlers) {
                handlers.forEach {
                    // or is not short-circuiting, so every handler is called even after one
                    // returns true; the result is true if any handler returned true.
                    outcome = it.handle(b) or outcome
                }
            }
            outcome
        }
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    companion object {

        /**
         * Attaches a medical certificate frame handler to the camera view.
         */
        @JvmStatic
        fun attach(
                cameraView: IGalleroCameraView,
                medicalCertificateScanner: MedicalCertificateScanner
        ): MedicalCertificateFrameHandler {
            // Reuses a handler already attached to this view, so repeated calls keep one instance;
            // in that case the passed scanner is ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                    ?: MedicalCertificateFrameHandler(medicalCertificateScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }

    }

}
