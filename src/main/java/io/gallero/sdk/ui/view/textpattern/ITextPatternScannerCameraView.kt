package io.gallero.sdk.ui.view.textpattern

import scanner.CameraModule
import scanner.ExtractionResult
import X7.K_2
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

internal interface ITextPatternScannerCameraView {
    interface ViewModel {
        fun onFlashClicked()
        fun onCancelClicked()
        fun textScanned(result: ExtractionResult)
        /**
         * This returns the K_2<Boolean> that getStopNewFrames exposes.
         */
        fun getStopNewFrames(): K_2<Boolean>
        val cameraOpened: K_2<Boolean>
        val flash: K_2<FlashState>
        val scanner: TextPatternScanner
        /**
         * This holds the current step result and may hold null.
         */
        val currentStep: K_2<ITextPatternStepResult?>
    }

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    /**
     * BaseTextPatternScannerActivity calls this only after the configuration has been applied and
     * the view model reports that it is initialized.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
