/*
 * Drives automatic snapping for medical certificate scanning by registering a result handler on a
 * MedicalCertificateFrameHandler. Each successful result that reports scanningSuccessful while the
 * controller is resumed calls trySnap. runPredicates lets the base predicates decide only when
 * Param.status is true, and resets them otherwise. The attach functions add the frame handler to
 * the camera view and record whether detach should remove it again. detach always unregisters the
 * result handler.
 */
package io.gallero.sdk.mc


import autosnapping.AutoSnappingController
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult

import io.gallero.sdk.ui.camera.IGalleroCameraView

class MedicalCertificateAutoSnappingController constructor(
    private val cameraView: IGalleroCameraView,
    private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
    private val needDetachFromView: Boolean = false
) : AutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: MedicalCertificateFrameHandler
    ) : this(cameraView, frameHandler, false)

    /**
     * One instance is kept so the handler registered in init is the same object that detach
     * removes.
     */
    private val resultHandler = MedicalCertificateFrameHandler.ResultHandler { result ->
        handleResult(result)
    }

    fun detach() {
        medicalCertificateFrameHandler.removeResultHandler(resultHandler)

        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateFrameHandler)
        }
    }

    /**
     * Every path returns false, and non-success results are ignored. Since trySnap runs only when
     * scanningSuccessful is true, it always receives Param(true).
     */
    private fun handleResult(result: ExtractionResult<MedicalCertificateScanningResult>): Boolean {
        when (result) {
            is ExtractionResult.Success -> {
                val data = result.value
                if (isResumed.get() && data.scanningSuccessful) {
                    trySnap(Param(data.scanningSuccessful))
                }
                return false
            }

            else -> {}
        }

        return false
    }

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateScanner: MedicalCertificateScanner
        ): MedicalCertificateAutoSnappingController {
            // Reuses a handler already attached to the view rather than stacking a second one. The
            // scanner argument is used only when no handler is attached, and detach removes the
            // handler from the view only then.
            val attached = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
            val handler = attached ?: MedicalCertificateFrameHandler(medicalCertificateScanner)

            cameraView.addFrameHandler(handler)
            return MedicalCertificateAutoSnappingController(
                cameraView,
                handler,
                needDetachFromView = attached == null
            )
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: MedicalCertificateFrameHandler
        ): MedicalCertificateAutoSnappingController {
            // The caller's handler is added even if another is already attached, and detach will
            // later remove it from the view.
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(
                cameraView,
                frameHandler,
                needDetachFromView = true
            )
        }
    }

    /**
     * resultHandler is declared above this block, so it is already initialized here; moving the
     * block above that declaration would register null.
     */
    init {
        isShakeDetectionEnabled = true
        sensitivity = 1.0f
        isForceAutofocusBeforeSnap = true

        medicalCertificateFrameHandler.addResultHandler(resultHandler)
    }

    override fun runPredicates(param: Param): Boolean {
        return if (param.status)
            super.runPredicates(param)
        else {
            resetPredicates()
            false
        }
    }

    data class Param(val status: Boolean)
}
