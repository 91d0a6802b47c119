package io.gallero.sdk.ui.view.vin

import camera.CameraModule
import camera.ExtractionResult
import X7.K_2
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.vin.VinScanner

interface IVinScannerCameraView {

    /**
     * Flags are exposed as K_2 holders so the camera view can observe and set them; cameraOpened
     * is driven from the permission state.
     */
    interface ViewModel {
        val scanner: VinScanner
        val flash: K_2<Any>
        val stopNewFrames: K_2<Any>
        val cameraOpened: K_2<Boolean>
        fun onCancelClicked()
        fun onFlashClicked()
        /**
         * Called by the camera view with the raw extraction for a frame.
         */
        fun vinScanned(result: ExtractionResult)
    }

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
