package io.gallero.sdk.ui.view.hic

import core.CameraModule
import core.ExtractionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract between the card camera view and its view model, plus the camera, orientation and
 * permission hooks it receives.
 */
interface IHealthInsuranceCardCameraView {

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        /**
         * While true, the view should not hand new camera frames to the scanner.
         */
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanner: HealthInsuranceCardScanner

        /**
         * Called with each scanner result; may trigger navigation away from the camera.
         */
        fun healthInsuranceCardScanned(result: ExtractionResult)
        fun onCancelClicked()
        fun onFlashClicked()
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
