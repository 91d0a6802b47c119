/*
 * Runs each camera preview frame through the medical certificate scanner and passes the outcome to
 * registered result handlers. handleFrame is synchronized and first checks the license. If the
 * check fails, it sends a Failure to the handlers and returns false. Otherwise it scans with the
 * current recognizeParameters and notifies the handlers only when a result comes back. The handler
 * set has its own lock, so handlers can be added or removed while frames are being processed.
 */
package io.gallero.sdk.mc

import camera.preview.FrameHandler
import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

@Suppress("unused")
class MedicalCertificateFrameHandler(
        private val medicalCertificateScanner: MedicalCertificateScanner
) : FrameHandler() {

    /**
     * Being a set, it calls a handler that is added twice only once per frame.
     */
    private val handlers: MutableSet<ResultHandler> = mutableSetOf()

    private val sapManager: SapManager = SapManagerProvider.getSapManager()

    private val logger: Logger = LoggerProvider.getLogger()

    @Deprecated("Use the constructor without a context.")
    constructor(context: Context?, medicalCertificateScanner: MedicalCertificateScanner) : this(medicalCertificateScanner)

    fun interface ResultHandler {

        fun handle(extractionResult: ExtractionResult<MedicalCertificateScanningResult>): Boolean

    }

    abstract class MedicalCertificateResultHandler : ResultHandler {

        abstract override fun handle(extractionResult: ExtractionResult<MedicalCertificateScanningResult>): Boolean

    }

    /**
     * The currently set scanner parameters. You can change this property to fine-tune your scanner.
     */
    var recognizeParameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters.default()

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        // Handlers still hear about a license failure, so they can report the status, but the
        // frame counts as unhandled.
        if (!sapManager.checkLicenseStatus(Feature.MEDICAL_CERTIFICATE_SCANNER)) {
            notifyHandlers(ExtractionResult.Failure(LicenseStatusError(sapManager.getLicenseInfo().status)))
            return false
        }

        // The live scanner reads the whole frame image (it takes no area of interest); a failed
        // run counts as no result.
        val mcResult = medicalCertificateScanner.run(previewFrame.image, recognizeParameters).getOrNull()

        // If the scanner gives no result, no handler is called and the frame returns false.
        return mcResult?. let { result ->
            ExtractionResult.Success(result)
        }?.run { notifyHandlers(this) } ?: false
    }

    private fun notifyHandlers(b: ExtractionResult<MedicalCertificateScanningResult>): Boolean {
        return processResult {
            var outcome = false
            synchronized(handlers) {
                handlers.forEach {
                    // handle runs before the non-short-circuit or, so every handler is called even
                    // after one returns true. The outcome is true if any handler returned true;
                    // for example, true then false gives true.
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
            // If the view already has one of these handlers, it is reused and the scanner passed
            // in goes unused.
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                    ?: MedicalCertificateFrameHandler(medicalCertificateScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }

    }

}
