/*
 * Contract between the text pattern camera view and its view model. The view forwards flash,
 * cancel and scan results to the view model and reads its state flows for frame stopping, camera
 * state, flash and the current step. The activity attaches the scanner view model and a permission
 * view model.
 */
package io.gallero.sdk.ui.view.textpattern

import camera.preview.CameraModule
import io.gallero.common.Result
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.coroutines.flow.StateFlow
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

interface ITextPatternScannerCameraView {
    interface ViewModel {
        fun onFlashClicked()
        fun onCancelClicked()
        fun textScanned(result: Result<TextPatternScannerResult>)
        val stopNewFrames: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanner: TextPatternScanner
        /**
         * This holds the current step.
         */
        val currentStep: StateFlow<TextPatternScannerStep>
    }

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)
    /**
     * The activity calls this only after the view model reports it is initialized.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
