package io.gallero.sdk.ui.view.documentdata

import camera.CameraModule
import camera.ExtractionResult

import kotlinx.coroutines.flow.StateFlow

import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Contract between the camera view and its view model: the view is given its view model,
 * permission view model, camera module and orientation, and then reads state from the flows.
 */
internal interface IDocumentDataCameraView {

    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)
    fun attachViewModel(viewModel: ViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface ViewModel {

        val extractor: DocumentDataExtractor

        val cameraOpened: StateFlow<Boolean>
        val extractionStep: StateFlow<io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionStep>
        // When true, the view should stop passing new camera frames on for extraction.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        fun setAcceptedDocumentTypes(documentDataTypes: List<RootDocumentType>)
        fun onActivateCameraPermission()

        // Called with each extraction result that comes from the camera module.
        fun documentExtracted(externalResult: ExtractionResult)
    }

}
