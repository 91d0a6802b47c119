/*
 * Contract between the check camera view and its view model. The view collects the StateFlows to
 * show camera, hint, flash and processing state, and reports frame scans, snaps and button taps
 * back through the on* calls. The screen hands the view its view models, camera module and
 * orientation through the outer methods.
 */
package io.gallero.sdk.ui.view.check

import camera.preview.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.entity.RootDocumentType
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.StateFlow

/** The check camera view ([CheckCameraView]) as its screen drives it. */
interface IFennoNexView {
    /** View-side contract of the check scanner's view model; the StateFlows drive the UI state. */
    interface ViewModel {
        val fennoNex: FennoNex
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String>
        val flash: StateFlow<Boolean>
        /** When false, camera frames are not scanned. */
        val shouldProcessFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        /** When true, a successful frame makes auto-snapping take a full picture. */
        val captureHighResolutionImage: StateFlow<Boolean>

        /**
         * Receives the extraction from a scanned frame, while onCheckSnapped receives raw image
         * bytes together with their capture info.
         */
        fun onCheckScanned(result: ExtractionResult<CheckScanningResult>)
        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onSnapping()
        fun onFlashClicked()
        fun onCancelClicked()
        fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>)
    }

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraModule(cameraModule: CameraModule)

    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)
}
