/*
 * Runs the document scanner camera screen: it keeps the screen's state in flows that the camera
 * view observes, turns each snapped image into a draft page, and ends the session through
 * navigation events. A snap sets pictureProcessing, then saves the image on the background
 * dispatcher, applies the optional parametric filter and appends the page to snappedPages. That
 * either finalizes and closes or lets the user keep snapping. Scanner setters copy the scanner's
 * current parameters, change one field and write back a whole configuration, so settings made
 * earlier are kept. Finalizing and cancelling both end in a navigation event sent through the
 * RouterImpl it delegates to.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentScannerParameters
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DocumentScannerCameraViewModel(
    override val scanner: DocumentScanner,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    internal val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    internal val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), ICameraView.ViewModel, Router {
    /**
     * Scores on a 0 to 100 scale, applied to the scanner in init and truncated to Int there.
     */
    companion object {
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }

    /**
     * Navigation is delegated, so observers of navEvents receive every event sent by navigate.
     */
    private val routerImpl: RouterImpl = RouterImpl()
    override val navEvents: SharedFlow<Event>
        get() = routerImpl.navEvents

    override suspend fun <T : Event> navigate(event: T) = routerImpl.navigate(event)

    /**
     * Compared with incoming key codes in onKeyEvent; while null, no key code matches.
     */
    override var hardwareButtonKeyCode: Int? = null

    /**
     * Null means no page limit, and the limit is only checked in multi-page mode. Example: with 3,
     * the third page makes the size 3, 3 >= 3 holds, and the pages are finalized.
     */
    private var maxNumberOfPages: Int? = null

    /**
     * Holds the save that is in flight, so a new snap can cancel it before starting its own.
     */
    private var saveTakenPictureJob: Job? = null

    internal val logger: Logger = LoggerProvider.getLogger()

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val snappedPages = MutableStateFlow(listOf<Page>())
    override val autoSnapping = MutableStateFlow(true)
    /**
     * Has no replay, so a status emitted while nothing collects is not kept for later collectors.
     */
    override val detectionStatus = MutableSharedFlow<DocumentDetectionStatus>()
    override val forceUserGuidance = MutableStateFlow(false)
    override val requiredAspectRatio = MutableStateFlow(listOf<AspectRatio>())
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override var shutterButtonHidden = false
    override val multiPage = MutableStateFlow(false)
    override val ignoreOrientationMistmatch = MutableStateFlow(false)
    /**
     * Collected eagerly from creation, so it reads 0 until pages arrive and then follows each
     * change of the list.
     */
    override val snappedPagesCount = snappedPages.map { it.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    override val parametricFilter: MutableStateFlow<ParametricFilter?> = MutableStateFlow(null)
    override val autosnapSensitivity: MutableStateFlow<Float?> = MutableStateFlow(null)

    /**
     * Both values are read at each snap, so a change applies only to pictures saved afterwards.
     */
    private var imageScale: Float = 1.0f
    private var documentImageSizeLimit = PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    override val snapEvent = MutableSharedFlow<Unit>()

    /**
     * The defaults lie within 0..100, so these calls do not throw.
     */
    init {
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    /**
     * The pages are read from snappedPages when each step runs, not captured once at the start.
     */
    internal fun finalizePagesAndClose() {
        viewModelScope.launch {
            var failed = false
            finalizePagesUseCase
                .finalizePages(snappedPages.value)
                .catch {
                    // On failure the drafts are removed and Cancel is sent before the flag stops
                    // the close event below.
                    failed = true
                    logger.logException(it)
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }
                .collect()
            // Without this return, a failed finalize would send Cancel and then CloseSnapping as
            // well.
            if (failed) return@launch

            navigate(
                DocumentScannerNavigationEvent.CloseSnapping(
                    snappedPages.value,
                    flash.value,
                    multiPage.value,
                    autoSnapping.value
                )
            )
        }
    }

    private fun storePageInDraftRepository(imageData: ByteArray, captureInfo: CaptureInfo) {
        // Only the newest snap's save runs to completion; an earlier unfinished one is dropped.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            saveTakenPictureUseCase
                .saveTakenPicture(imageData, captureInfo, imageScale, documentImageSizeLimit = documentImageSizeLimit)
                .map { page ->
                    parametricFilter.value?.let {
                        filterDraftDocumentPageUseCase.applyFilter(page, it)
                    } ?: page
                }
                .map { page ->
                    snappedPages.value += page

                    // In single-page mode the first page closes the session. In multi-page mode
                    // without a limit, pictureProcessing is cleared so another snap can follow.
                    if (!multiPage.value
                        || (maxNumberOfPages?.let { snappedPages.value.size >= it } == true)) {
                        finalizePagesAndClose()
                    } else {
                        pictureProcessing.value = false
                    }
                }
                .flowOn(dispatchersProvider.background)
                .catch {
                    // Clears the processing flag after a failed save so the screen does not stay
                    // in the processing state.
                    pictureProcessing.value = false
                    logger.logException(it)
                }
                .collect()
        }
    }

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onCameraOpened() {
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // Waits for the drafts to be removed before navigating away.
            removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFinishCurrentState() {
        finalizePagesAndClose()
    }

    override fun onFlashClicked() {
        // A toggle while the camera is not open is ignored.
        if (cameraOpened.value)
            flash.value = !flash.value
    }

    /**
     * Returns true to consume the matching key; the snap itself is emitted later from a coroutine.
     */
    fun onKeyEvent(keyCode: Int): Boolean {
        if (hardwareButtonKeyCode == keyCode) {
            viewModelScope.launch { snapEvent.emit(Unit) }
            return true
        }
        return false
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    override fun onSavePagesClicked() {
        finalizePagesAndClose()
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before the save starts; storePageInDraftRepository clears it on success without
        // closing, or on error.
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    fun pause() {
        cameraOpened.value = false
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The range is inclusive and the value is truncated, so 75.9 becomes 75; anything outside
        // the range throws.
        if (acceptedAngleScore in 0.0..100.0)
            scanner.setParameters(
                scanner.copyCurrentConfiguration().parameters.copy(acceptedAngleScore = acceptedAngleScore.toInt())
            )
        else throw IllegalArgumentException("Invalid acceptedAngleScore value.")
    }

    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        // Here the range is 0 to 255.
        if (acceptedBrightnessThreshold in 0.0..255.0)
            scanner.setParameters(
                scanner.copyCurrentConfiguration().parameters.copy(
                    acceptedBrightnessThreshold = acceptedBrightnessThreshold.toInt()
                )
            )
        else throw IllegalArgumentException("Invalid acceptedBrightnessThreshold value.")
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        if (acceptedSizeScore in 0.0..100.0)
            scanner.setParameters(
                scanner.copyCurrentConfiguration().parameters.copy(acceptedSizeScore = acceptedSizeScore.toInt())
            )
        else throw IllegalArgumentException("Invalid acceptedSizeScore value.")
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        autoSnapping.value = autoSnappingEnabled
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        // Only stored in the flow; nothing in this class passes it to the scanner.
        autosnapSensitivity.value = sensitivity
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: PageStorageProcessor.Configuration.Size) {
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        this.forceUserGuidance.value = forceUserGuidance
    }

    override fun setIgnoreOrientationMistmatch(ignoreOrientationMistmatch: Boolean) {
        // Kept both as screen state and in the scanner's parameters.
        this.ignoreOrientationMistmatch.value = ignoreOrientationMistmatch

        // ignoring the orientation mismatch further disables orientation check
        scanner.setParameters(
            scanner.copyCurrentConfiguration().parameters.copy(ignoreOrientationMismatch = ignoreOrientationMistmatch)
        )
    }

    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    /**
     * Not validated: with 0 the first multi-page snap already meets the limit, because 1 >= 0.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.maxNumberOfPages = maxNumberOfPages
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        multiPage.value = multiPageEnabled
    }

    fun setParametricFilter(parametricFilter: ParametricFilter) {
        this.parametricFilter.value = parametricFilter
    }

    fun setRequiredAspectRatio(requiredAspectRatios: List<AspectRatio>) {
        // The list is stored and handed to the scanner as given, including an empty one.
        requiredAspectRatio.value = requiredAspectRatios
        scanner.setParameters(
            scanner.copyCurrentConfiguration().parameters.copy(
                aspectRatios = requiredAspectRatios
            )
        )
    }

    // The scanner takes whole configurations: the parameters go in with the rest of its current one.
    private fun DocumentScanner.setParameters(parameters: DocumentScannerParameters) {
        // The parameters object replaces the whole parameters of the fresh copy, so the caller
        // must build it from the current parameters.
        setConfiguration(copyCurrentConfiguration().also { it.parameters = parameters })
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    override fun updateScanningStatus(status: DocumentDetectionStatus) {
        // emit suspends, so it runs in a coroutine to let callers call this without suspending.
        viewModelScope.launch {
            detectionStatus.emit(status)
        }
    }
}
