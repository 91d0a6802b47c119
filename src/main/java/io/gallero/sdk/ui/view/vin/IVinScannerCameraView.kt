package io.gallero.sdk.ui.view.vin

import camera.preview.CameraModule
import io.gallero.common.Result
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.StateFlow
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.vin.VinScanner

interface IVinScannerCameraView {

    /**
     * Flags are exposed as StateFlow holders so the camera view can observe and set them; cameraOpened
     * is driven from the permission state.
     */
    interface ViewModel {
        val scanner: VinScanner
        val flash: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        fun onCancelClicked()
        fun onFlashClicked()
        /**
         * Called by the camera view with the raw extraction for a frame.
         */
        fun vinScanned(result: Result<VinScannerResult>)
    }

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
