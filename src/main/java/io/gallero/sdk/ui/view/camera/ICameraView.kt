package io.gallero.sdk.ui.view.camera

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Public Gallero Camera component API.
 * This is the core SDK component that handles the scanning of the documents.
 */
interface ICameraView {

    /**
     * Set View Model (a.k.a. "Presenter") for the Camera component.
     * @param viewModel - [ICameraView.ViewModel] implementation
     */
    fun attachViewModel(viewModel: ViewModel)

    /**
     * Set Permission View Model for the Camera component.
     * @param viewModel - [IPermissionViewModel] implementation
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Specify whether the camera's UI should automatically rotate according to the Device orientation change
     * or it should use a locked orientation.
     */
    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)

    /**
     * Sets the camera module to use.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Sets the camera preview mode.
     * Also refer [CameraPreviewMode] for more details.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    /**
     * Scanner's view model
     */
    interface ViewModel {

        /**
         * Invoked when Scanner is opened/returned to the screen.
         */
        fun onCameraOpened()

        /**
         * Invoked when Flash button is clicked.
         */
        fun onFlashClicked()

        /**
         * Invoked when user cancels the Scanning
         */
        fun onCancelClicked()

        /**
         * Filtered captured image from Scanning Camera as byte array
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)

        /**
         * Invoked when Auto snapping button (shutter) is clicked
         */
        fun onAutoSnappingClicked()

        /**
         * Invoked when Multi Page button (shutter) is clicked
         */
        fun onMultiPageClicked()

        /**
         * Invoked when Save Pages button (shutter) is clicked
         */
        fun onSavePagesClicked()

        /**
         * Transmits the intermediate document detection status.
         */
        fun updateScanningStatus(status: DocumentDetectionStatus)

        /**
         * Invoked when the Scanner invalidates the License
         */
        fun onLicenseInvalid()

        /**
         * Invoked whenever the user wants to finish the scanning process.
         */
        fun onFinishCurrentState()

        /**
         * States observation
         */

        val cameraOpened: StateFlow<Boolean>
        // Whether the shutter sound plays when a page is snapped.
        val shutterSoundEnabled: StateFlow<Boolean>
        // Current flash (torch) state; toggled through onFlashClicked.
        val flash: StateFlow<Boolean>
        // True while pages are collected in multi-page mode; toggled through onMultiPageClicked.
        val multiPage: StateFlow<Boolean>
        // True while automatic snapping is on; toggled through onAutoSnappingClicked.
        val autoSnapping: StateFlow<Boolean>
        // When true, new camera frames are not delivered for processing.
        val stopNewFrames: StateFlow<Boolean>

        /**
         * Whether an orientation mismatch between UI orientation and device orientation is ignored.
         */
        val ignoreOrientationMistmatch: StateFlow<Boolean>
        // Sensitivity value applied to automatic snapping; null keeps the scanner view's own.
        val autosnapSensitivity: StateFlow<Float?>

        /**
         * All pages captured during multiple snapping.
         * */
        val snappedPages: StateFlow<List<Page>>
        val snappedPagesCount: Flow<Int>
        // Whether user guidance is shown regardless of other settings.
        val forceUserGuidance: StateFlow<Boolean>
        val parametricFilter: StateFlow<ParametricFilter?>
        val requiredAspectRatio: StateFlow<List<AspectRatio>>
        // A SharedFlow with Unit values, so each emission is an event rather than a retained
        // state.
        val snapEvent: SharedFlow<Unit>
        // True while a snapped picture is still being processed.
        val pictureProcessing: StateFlow<Boolean>
        // Nullable, so collectors must handle a null status.
        val detectionStatus: SharedFlow<DocumentDetectionStatus?>

        /**
         * The document-scanner instance used to run the detections.
         */
        val scanner: DocumentScanner?

        /**
         * Key code of the hardware button used to trigger the snap-button.
         */
        var hardwareButtonKeyCode: Int?

        /**
         * Sets whether the built-in shutter button isn't shown (hidden)
         */
        var shutterButtonHidden: Boolean

        /**
         * Sets the orientation mismatch flag
         */
        fun setIgnoreOrientationMistmatch(ignoreOrientationMismatch: Boolean)
    }
}
