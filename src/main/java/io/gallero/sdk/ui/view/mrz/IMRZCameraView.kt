/*
 * Defines the contract between an MRZ camera view and its view model. The view gets a camera
 * module, orientation mode and permission view model, reads camera, flash and frame-stop state
 * from flows, and reports scans and button clicks back.
 */
package io.gallero.sdk.ui.view.mrz

import camera.preview.CameraModule
import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMRZCameraView {
    fun setCameraModule(cameraModule: CameraModule)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)

    /**
     * The view observes these flows and calls mrzCodeScanned with each scan outcome, success or
     * failure.
     */
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val scanner: MrzScanner
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        fun mrzCodeScanned(result: Result<MrzScannerResult>)
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
