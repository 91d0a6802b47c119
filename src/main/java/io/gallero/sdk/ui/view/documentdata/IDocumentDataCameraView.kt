/*
 * Contract between the document data camera view and what drives it. The view receives view
 * models, a camera module and an orientation mode, and it reads extraction state from the nested
 * ViewModel.
 */
package io.gallero.sdk.ui.view.documentdata

import camera.preview.CameraModule
import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractionResult

import kotlinx.coroutines.flow.StateFlow

import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

interface IDocumentDataCameraView {

    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)
    fun attachViewModel(viewModel: ViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: OrientationMode)

    /**
     * Exposes camera, step, frame and flash state as StateFlows the view can collect, and takes
     * user actions and each extraction result through its methods.
     */
    interface ViewModel {

        val extractor: DocumentDataExtractor

        val cameraOpened: StateFlow<Boolean>
        val extractionStep: StateFlow<io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionStep>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        fun setAcceptedDocumentTypes(documentDataTypes: List<RootDocumentType>)
        fun onActivateCameraPermission()

        fun documentExtracted(externalResult: Result<DocumentDataExtractionResult>)
    }

}
