/*
 * A view model that exposes camera, frame and flash flags as state flows and turns scanner results
 * and button clicks into navigation events through the delegated RouterImpl. Scan results and
 * cancel clicks are handled in coroutines on viewModelScope. A Success is acted on only when its
 * value is present and its status is SUCCESS. Both that case and a Failure raise stopNewFrames
 * before navigating. A Failure always leads to the invalid-license event.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import io.gallero.sdk.common.ExtractionResult

class HealthInsuranceCardCameraViewModel(override val scanner: HealthInsuranceCardScanner) :
    ViewModel(),
    IHealthInsuranceCardCameraView.ViewModel,
    Router by RouterImpl() {

    /**
     * All three flags start false and are exposed to the view only as read-only StateFlow through
     * the interface.
     */
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        scanner.setConfiguration(configuration)
    }

    override fun healthInsuranceCardScanned(result: ExtractionResult<EuropeanHealthInsuranceCardRecognitionResult?>) {
        viewModelScope.launch {
            when (result) {
                is ExtractionResult.Success -> {
                    // A null value or any status other than SUCCESS leaves every flag unchanged
                    // and navigates nowhere, so scanning simply continues.
                    result.value?.let {
                        if (it.status == EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.SUCCESS) {
                            // Nothing in this class clears this flag once set, so frames stay
                            // stopped after the first accepted card.
                            stopNewFrames.value = true
                            navigate(EhicNavigationEvent.HealthInsuranceCardScanned(it))
                        }
                    }
                }

                is ExtractionResult.Failure -> {
                    stopNewFrames.value = true
                    navigate(
                        CommonNavigationEvent.InvalidLicense
                    )
                }
            }
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onFlashClicked() {
        // Toggles from the current value, while setFlashEnabled overwrites it directly.
        flash.value = !flash.value
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    fun pause() {
        cameraOpened.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }
}
