/*
 * Drives a check-scanning camera screen. It turns camera open and close events, live frame results
 * and snapped pictures into hint text, flash state and frame-processing flags, exposed as state
 * flows, and sends navigation events through the delegated router. When high-resolution capture is
 * on, a successful live read is only stored, and the result that navigates comes from
 * onCheckSnapped, which runs the scanner on the full picture with document detection on. The hint
 * and shouldProcessFrames flows are written by every path and reset whenever cameraOpened changes.
 */
package io.gallero.sdk.ui.view.check

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.util.ImageUtils.toImageRotation
import io.gallero.sdk.check.entity.RootDocumentType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import io.gallero.sdk.common.ExtractionResult

class CheckCameraViewModel(
        override val fennoNex: FennoNex,
        private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), IFennoNexView.ViewModel, Router by RouterImpl() {
    /**
     * Holds the running snapped-picture job, so a new snap cancels the one still in progress.
     */
    private var savingJob: Job? = null
    /**
     * Set by a successful live read in high-resolution mode, then overwritten by the snapped run,
     * even when that run yields null.
     */
    private var scannedCheck: CheckScanningResult? = null
    var hintValues = CheckUserGuidanceStrings()
    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override var captureHighResolutionImage: MutableStateFlow<Boolean> = MutableStateFlow(true)

    init {
        // A MutableStateFlow emits its current value first, so the initial false leaves the hint
        // empty until the camera opens.
        cameraOpened.onEach { newValue ->
            if (newValue) {
                resetCameraOpenedTimestamp()
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = newValue
        }.launchIn(viewModelScope)
    }

    fun pause() {
        cameraOpened.value = false
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    /**
     * Starts at construction and is reset on each camera open, so the first-hint delay counts from
     * the latest open.
     */
    private var cameraOpenedTimestamp: Long = System.currentTimeMillis()

    private fun resetCameraOpenedTimestamp() {
        cameraOpenedTimestamp = System.currentTimeMillis()
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun onCheckScanned(result: ExtractionResult<CheckScanningResult>) {
        viewModelScope.launch {
            when (result) {
                is ExtractionResult.Success -> {
                    val timeSinceLast = System.currentTimeMillis() - cameraOpenedTimestamp
                    // Example: opened 2500 ms ago gives 2500 > 3000, false, so the start hint
                    // stays; at 3200 ms it switches to the scanning hint.
                    if (shouldProcessFrames.value && timeSinceLast > FIRST_HINT_DELAY_TIME) {
                        hint.value = hintValues.scanning ?: ""
                    }
                    if (result.value.status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                        // In high-resolution mode no navigation happens here; onCheckSnapped
                        // decides the outcome.
                        if (captureHighResolutionImage.value) {
                            scannedCheck = result.value
                        } else {
                            hint.value = hintValues.processing ?: ""
                            shouldProcessFrames.value = false
                            navigate(CheckNavigationEvent.CheckScanned(result.value))
                        }
                    }
                }
                is ExtractionResult.Failure -> {
                    // Any failure stops frame processing and leaves the screen by the
                    // invalid-license event.
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onCheckSnapped(
            image: ByteArray,
            captureInfo: CaptureInfo,
    ) {
        // Both flags are set before the job starts, so no live frame is handled while the picture
        // is processed.
        pictureProcessing.value = true
        shouldProcessFrames.value = false

        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            // Detection and cropping are needed only for the still picture; the null branch turns
            // them off again for live frames.
            fennoNex.setConfiguration(fennoNex.copyCurrentConfiguration()
                .copy(CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT))
            // The live scanner takes no orientation: the picture is turned by its capture orientation.
            val picture = ImageRef.fromEncodedBuffer(image).let {
                // If rotation fails, the unrotated picture is scanned.
                GalleroSdkImageManipulator.create().rotate(it, captureInfo.imageOrientation.toImageRotation()).getOrNull() ?: it
            }
            // A scanner failure becomes null and takes the retry branch.
            scannedCheck = fennoNex.run(picture).getOrNull()
            picture.close()

            val result = scannedCheck
            if (result == null) {
                fennoNex.setConfiguration(fennoNex.copyCurrentConfiguration()
                    .copy(CheckDocumentDetectionMode.DISABLED))
                // The camera may have been paused while the picture was processed, so scanning
                // resumes only if it is still open.
                hint.value = if (cameraOpened.value) hintValues.scanning ?: "" else ""
                shouldProcessFrames.value = cameraOpened.value
            } else {
                navigate(CheckNavigationEvent.CheckScanned(result))
            }
            pictureProcessing.value = false
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>) {
        // The list is copied, so later changes to the caller's list do not reach the scanner.
        // RootDocumentType USACheck is CheckStandard USA, and so on; UnknownCheck has no standard.
        fennoNex.setConfiguration(fennoNex.copyCurrentConfiguration().copy(acceptedCheckStandards =
            acceptedCheckStandards.mapNotNull { type -> CheckStandard.entries.find { it.name + "Check" == type.name } }))
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        this.captureHighResolutionImage.value = captureHighResolutionImage
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    companion object {
        /**
         * Milliseconds, compared with the time elapsed since the camera opened.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }
}
