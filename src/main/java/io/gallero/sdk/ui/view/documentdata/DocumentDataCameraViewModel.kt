/*
 * Connects a document camera screen to a shared extraction session and drives the on-screen
 * extraction step. The init block starts four flow collections in viewModelScope. The permission
 * flag is pushed into the session as readiness. The session's paused state stops new frames.
 * Readiness and extraction results set the current step. Successful extractor callbacks flow back
 * into the session, while failures and button actions become navigation events through the
 * delegated router.
 */
package io.gallero.sdk.ui.view.documentdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfigurationBuilder
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import io.gallero.common.Result

/**
 * navigate comes from the RouterImpl delegate, so each view model instance owns its own router
 * state.
 */
class DocumentDataCameraViewModel(
    private val extractionSession: DocumentDataExtractionSession,
    private val documentDataExtractor: DocumentDataExtractor
) : ViewModel(),
    IDocumentDataCameraView.ViewModel,
    Router by RouterImpl() {
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val extractionStep: MutableStateFlow<DocumentDataExtractionStep> = MutableStateFlow(DocumentDataExtractionStep.NOT_READY)

    val onPermissionGranted: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // Every value, including the initial false, is forwarded as the session's ready state, so
        // the session learns of a denied permission too.
        onPermissionGranted
            .onEach { extractionSession.pushExtractionReadyState(it) }
            .launchIn(viewModelScope)

        extractionSession.observeExtractionPausedState()
            .onEach { stopNewFrames.value = it }
            .launchIn(viewModelScope)

        extractionSession.observeExtractionReadyState()
            .onEach { processExtractionState(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)

        extractionSession.observeDocumentDataExtractionResults()
            .onEach { processExtractionResult(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    private fun processExtractionResult(newItem: DocumentDataExtractionState) {
        // Results can set any step, including moving back to an earlier one; nothing here orders
        // them.
        extractionStep.value = newItem.step
    }

    private fun processExtractionState(started: Boolean) {
        // Readiness can only lift NOT_READY to INITIAL; a later false or a repeated true leaves a
        // step already set by results untouched.
        if (extractionStep.value == DocumentDataExtractionStep.NOT_READY && started) {
            extractionStep.value = DocumentDataExtractionStep.INITIAL
        }
    }

    override val extractor: DocumentDataExtractor
        get() = documentDataExtractor

    override fun documentExtracted(result: Result<DocumentDataExtractionResult>) {
        when (result) {
            is Result.Failure -> {
                viewModelScope.launch {
                    // Every failure is routed as InvalidLicense, whatever its cause.
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
            is Result.Success -> {
                val extractionData = result.data
                // Results with any other status are dropped, so the session and the step stay
                // unchanged.
                if (extractionData.status == DocumentDataExtractionStatus.OK) {
                    extractionSession.pushNewDocumentDataExtractionResult(extractionData)
                }
            }
        }
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        // Each call replaces the whole configuration, and crops are always requested whatever the
        // types given.
        extractor.setConfiguration(
            DocumentDataExtractorConfigurationBuilder()
                .setAcceptedDocumentTypes(documentTypes)
                .setReturnCrops(true)
                .build()
        )
    }

    fun pause() {
        // Only clears the flag; nothing in this class sets it back to true.
        cameraOpened.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

}
