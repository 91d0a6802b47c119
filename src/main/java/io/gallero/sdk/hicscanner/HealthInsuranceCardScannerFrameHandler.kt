/*
 * Connects a camera preview to a card scanner. Each frame must pass a license check, is converted
 * to a bitmap and recognized, and the outcome is wrapped in an ExtractionResult and offered to
 * every registered ResultHandler. Handlers sit in a set guarded by its own lock, so they can be
 * added or removed while frames are dispatched.
 */
package io.gallero.sdk.hicscanner

import camera.preview.FrameHandler
import io.gallero.sap.SapManager
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.LicenseException
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

class HealthInsuranceCardScannerFrameHandler(
    healthInsuranceCardScanner: HealthInsuranceCardScanner
) : FrameHandler() {

    val scanner: HealthInsuranceCardScanner = healthInsuranceCardScanner
    /**
     * Set semantics: adding the same handler twice registers it once.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val logger = LoggerProvider.getLogger()
    private val sapManager: SapManager = SapManagerProvider.getSapManager()

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Every handler is called even after one returns true, because or does not short-circuit; the
     * combined value is true if any handler returned true.
     */
    private fun dispatchResult(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                var handled = false
                resultHandlers.forEach { handled = handled or it.handle(result) }
                handled
            }
        }
    }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {

            logger.logMethod()

            // 1. Check license
            if (!sapManager.checkLicenseStatus(Feature.EHIC_SCANNER)) {
                val licenseException = LicenseException(sapManager.getLicenseInfo().licenseStatusMessage)
                // The failure is still dispatched so handlers learn why nothing was recognized,
                // and false is returned whatever they answer.
                dispatchResult(ExtractionResult.Failure(licenseException))
                return false
            }

            // 2. Start Recognition: the frame comes as an image reference, so the scanner reads its
            // bitmap in the frame's orientation (a frame whose image can't be read finds nothing).
            val recognitionResult = previewFrame.image.toBitmap().getOrNull()?.let {
                scanner.recognizeBitmap(it, previewFrame.frameOrientation)
            }

        // A null recognition result still goes out as a Success, so handlers must treat
        // Success(null) as an empty outcome rather than an error.
        return dispatchResult(ExtractionResult.Success(recognitionResult))
    }

    fun interface ResultHandler {
        fun handle(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>): Boolean
    }

    companion object {

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // If the view already has a handler of this class, that handler is used and the
            // healthInsuranceCardScanner argument is ignored.
            val handler = cameraView.getAttachedFrameHandler(
                HealthInsuranceCardScannerFrameHandler::class.java
            ) ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }


    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler {
        abstract override fun handle(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>): Boolean
    }

}
