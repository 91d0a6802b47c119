/*
 * Defines the contract between the medical certificate camera view and its view model. The view
 * reports snapped images, extraction results and button clicks to the view model. It observes
 * state flows for hint text, flash, picture processing, camera state, frame processing and the
 * error dialog. The attach methods connect the view to the scanning and permission view models.
 */
package io.gallero.sdk.ui.view.mc

import camera.preview.CameraModule
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMedicalCertificateScannerView {
    interface ViewModel {
        fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onResult(result: ExtractionResult<MedicalCertificateScanningResult>)

        fun onFlashClicked()
        fun onCancelClicked()
        fun onRetryClicked()
        fun onSnapping()
        val hint: StateFlow<String>
        val flash: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val scanner: MedicalCertificateScanner
        /**
         * Read-only in this contract; the activity writes to it through the concrete view model.
         */
        val cameraOpened: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val showErrorDialog: StateFlow<Boolean>
    }

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraModule(cameraModule: CameraModule)

    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)
}
