package io.gallero.sdk.check

import autosnapping.AutoSnappingController

import io.gallero.common.Result
import io.gallero.sdk.ui.camera.IGalleroCameraView

class CheckAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val checkFrameHandler: FennoNexFrameHandler,
    private val needDetachFromView: Boolean = false
) : AutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: FennoNexFrameHandler
    ) : this(cameraView, frameHandler, false)

    /**
     * The same instance is kept so that detach can remove exactly the handler added in init.
     */
    private val resultHandler = FennoNexFrameHandler.ResultHandler { result, _ -> handleResult(result) }

    init {
        // Snapping only happens when a successful scan coincides with the device being held still,
        // at sensitivity 1.
        setShakeDetectionEnabled(true)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(false)
        checkFrameHandler.addResultHandler(resultHandler)
    }

    fun detach() {
        checkFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) cameraView.removeFrameHandler(checkFrameHandler)
    }

    /**
     * If the scan did not succeed, predicate state is reset, so any progress toward a snap starts
     * over.
     */
    override fun runPredicates(param: Param): Boolean = if (param.status) super.runPredicates(param)
    else resetPredicates().let { false }

    private fun handleResult(result: Result<CheckScanningResult>): Boolean {
        when (result) {
            is Result.Success -> {
                try {
                    val data = result.data
                    // Only successful MICR scans trigger a snap, and only while the controller is
                    // resumed.
                    if (isResumed.get() && data.status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                        trySnap(Param(data.status == CheckMagneticInkStripScanningStatus.SUCCESS))
                    }
                } catch (failure: Result.Failure) {
                    // ignored
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            else -> {}
        }
        // Always returns false, whatever the scan result.
        return false
    }

    data class Param(val status: Boolean)

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            fennoNex: FennoNex
        ): CheckAutoSnappingController {
            // Use existing FennoNexFrameHandler or create new,
            val existingFrameHandler = cameraView.getAttachedFrameHandler(
                    FennoNexFrameHandler::class.java
            )
            val checkFrameHandler = existingFrameHandler ?: FennoNexFrameHandler(fennoNex)
            // A handler that is already attached is not added again.
            if (existingFrameHandler == null) cameraView.addFrameHandler(checkFrameHandler)
            // Detach removes the frame handler from the view only if it was created here.
            return CheckAutoSnappingController(cameraView, checkFrameHandler, existingFrameHandler == null)
        }

        /**
         * Factory method for creating [CheckAutoSnappingController]. The first argument
         * is the initialized [IGalleroCameraView] instance. The second value is an
         * already initialized [FennoNexFrameHandler]. The newly created
         * [CheckAutoSnappingController] instance (i.e. its [CheckAutoSnappingController.detach] method)
         * will automatically remove the provided [FennoNexFrameHandler]
         * from the provided [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: FennoNexFrameHandler
        ): CheckAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return CheckAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
