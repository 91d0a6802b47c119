/*
 * The contract between the card camera view and its view model. The view model exposes read-only
 * state and the scanner, and takes scan results and button clicks. The view receives its view
 * model, permission view model, camera module and orientation mode.
 */
package io.gallero.sdk.ui.view.hic

import camera.preview.CameraModule
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IHealthInsuranceCardCameraView {

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        /**
         * Read-only here; the implementing view model holds the mutable flows behind these
         * properties.
         */
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanner: HealthInsuranceCardScanner

        /**
         * The extracted value is nullable, so even a success may carry no recognition result.
         */
        fun healthInsuranceCardScanned(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>)
        fun onCancelClicked()
        fun onFlashClicked()
    }

    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
