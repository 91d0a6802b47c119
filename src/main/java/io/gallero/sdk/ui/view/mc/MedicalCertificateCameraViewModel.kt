/*
 * Drives a medical certificate camera screen through state flows that the view observes, and sends
 * navigation events through a RouterImpl. Opening the camera restarts the hint timer and turns
 * frame processing on. Closing the camera clears the hint and turns frame processing off. Live
 * frame results arrive in onResult, which updates the hint after a delay or navigates away on
 * failure. A snapped picture is rotated and scanned on the background dispatcher, which leads
 * either to a navigation event carrying the result or to a reset with an error dialog. hintValues,
 * returnCroppedDocument and scanPatientInfo are read only when those events happen.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.util.ImageUtils.toImageRotation
import io.gallero.sdk.common.ExtractionResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateScanner,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IMedicalCertificateScannerView.ViewModel, Router {

    /**
     * Holds the one in-flight snap processing; a new snap cancels the previous job before starting
     * its own.
     */
    private var savingJob: Job? = null
    private val router = RouterImpl()
    /**
     * Each entry is read at the moment a hint is shown, so replacing this object changes later
     * hints only; null entries show as an empty hint.
     */
    var hintValues: MedicalCertificateUserGuidanceStrings = MedicalCertificateUserGuidanceStrings()

    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val showErrorDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Start of the current camera session. For example, a successful frame 2500 ms after opening
     * keeps the start hint, while one at 3100 ms switches to the scanning hint, because the limit
     * is 3000 ms.
     */
    private var timestamp = System.currentTimeMillis()
    companion object {
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    var returnCroppedDocument = true

    var scanPatientInfo = true

    init {
        // Updating hint text and shouldProcessFrames based on camera state
        cameraOpened
            .onEach { cameraOpenedValue ->
                if (cameraOpenedValue) {
                    // Every reopening restarts the delay window used by onResult.
                    resetTimestamp()
                    hint.value = hintValues.startScanning ?: ""
                } else {
                    hint.value = ""
                }
                // StateFlow replays its initial false value, so once this collector runs,
                // shouldProcessFrames drops from its declared true to false until the camera
                // opens.
                shouldProcessFrames.value = cameraOpenedValue
            }
            .launchIn(viewModelScope)
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }

    override val navEvents: SharedFlow<Event> get() = router.navEvents

    /**
     * Frame processing is switched off before the background work starts, so onResult cannot
     * replace the processing hint with the scanning hint.
     */
    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        shouldProcessFrames.value = false

        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""

            // The live scanner takes no orientation: the picture is turned by its capture orientation.
            val picture = ImageRef.fromEncodedBuffer(image).let {
                // If rotation fails, getOrNull gives null and the unrotated picture is scanned.
                GalleroSdkImageManipulator.create().rotate(it, captureInfo.imageOrientation.toImageRotation()).getOrNull() ?: it
            }
            val rtuResult =
                scanner.run(
                    picture,
                    MedicalCertificateScanningParameters.default().apply {
                        extractCroppedImage = returnCroppedDocument
                        recognizePatientInfoBox = scanPatientInfo
                        recognizeBarcode = true
                    }
                ).getOrNull()
            picture.close()
            // On success the flows are left unchanged, and the scanning result travels only in the
            // navigation event.
            if (rtuResult?.scanningSuccessful == true) {
                navigate(MedicalCertificateNavigationEvent.MedicalCertificateScanned(rtuResult))
            } else {
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                // This also fires the init collector, which clears the hint and frame processing
                // again.
                cameraOpened.value = false
            }
        }
    }

    override suspend fun <T : Event> navigate(event: T) = router.navigate(event)

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onResult(result: ExtractionResult<MedicalCertificateScanningResult>) {
        val status = result
        // The scanning hint appears only for a success that arrives after the delay and while
        // frames are still being processed.
        if (status is ExtractionResult.Success && System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME && shouldProcessFrames.value) {
            hint.value = hintValues.scanning ?: ""
        }
        // A failure (the licence refusal) ends the screen as an invalid license.
        if (status is ExtractionResult.Failure) viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
    }

    /**
     * Closing the camera through the flow lets the init collector clear the hint and stop frame
     * processing.
     */
    fun pause() {
        cameraOpened.value = false
        showErrorDialog.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /**
     * Only hides the dialog; frame processing resumes only once cameraOpened becomes true again.
     */
    override fun onRetryClicked() {
        showErrorDialog.value = false
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

}
