package io.gallero.sdk.hicscanner

import camera.CameraFrameHandler
import camera.ExtractionResult
import camera.ExtractionResultHandler
import core.ContextHolder
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseException
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import license.LicenseFeature

class HealthInsuranceCardScannerFrameHandler(
    healthInsuranceCardScanner: HealthInsuranceCardScanner
) : CameraFrameHandler() {

    val scanner: HealthInsuranceCardScanner = healthInsuranceCardScanner
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val logger = LoggerProvider.getLogger()
    private val sapManager: SapManager = ContextHolder.getSapManager()

    fun addResultHandler(handler: ResultHandler) {
        // Handler set changes lock on the set itself, the same lock dispatch holds, so adding or
        // removing never races an iteration.
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    private fun dispatchResult(result: ExtractionResult): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                var handled = false
                // Every handler is called even after one returns true, because `or` is not
                // short-circuiting; the result is true if any handler handled it.
                resultHandlers.forEach { handled = handled or it.handle(result) }
                handled
            }
        }
    }

    /**
     * Synchronized so frames from the camera thread are recognized one at a time on this handler.
     */
    @Synchronized
    override fun handleFrame(previewFrame: CameraFrameHandler.PreviewFrame): Boolean {

            logger.logMethod()

            // 1. Check license
            if (!sapManager.checkLicenseStatus(LicenseFeature.EHICRecognition)) {
                val licenseException = LicenseException(sapManager.licenseStatus.description())
                dispatchResult(ExtractionResult.Failure(licenseException))
                return false
            }

            // 2. Start Recognition
            val area = previewFrame.finderRect
            // When a finder rect is set, the area-restricted scan is tried first and a full-frame
            // scan runs only if that yields null, so one frame may be scanned twice.
            val recognitionResult =
                    if (area != null) {
                        scanner.recognizeNv21WithFinderOverlay(
                                previewFrame.data,
                                previewFrame.width,
                                previewFrame.height,
                                previewFrame.orientation,
                                area
                        )
                                ?: scanner.recognizeNv21(
                                        previewFrame.data,
                                        previewFrame.width,
                                        previewFrame.height,
                                        previewFrame.orientation
                                )
                    } else {
                        scanner.recognizeNv21(
                                previewFrame.data,
                                previewFrame.width,
                                previewFrame.height,
                                previewFrame.orientation
                        )
                    }

        // A null recognition result is still dispatched as Success, so handlers must accept a
        // Success carrying null.
        return dispatchResult(ExtractionResult.Success(recognitionResult))
    }

    interface ResultHandler : ExtractionResultHandler

    companion object {

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // Reuses a frame handler already attached to the view; the scanner passed in is then
            // ignored and the existing handler keeps its own scanner.
            val handler = cameraView.getAttachedFrameHandler(
                HealthInsuranceCardScannerFrameHandler::class.java
            ) ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }


    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler {
        abstract override fun handle(result: ExtractionResult): Boolean
    }

}
