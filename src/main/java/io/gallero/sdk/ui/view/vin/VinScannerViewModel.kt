/*
 * Drives the VIN camera screen. It holds the camera, frame and flash state flows the screen
 * observes, and it turns scanner results and cancel taps into navigation events. Routing is
 * delegated to a private `RouterImpl`. Coroutines run in `viewModelScope`, so events stop being
 * sent once the ViewModel is cleared.
 */
package io.gallero.sdk.ui.view.vin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class VinScannerViewModel(override val scanner: VinScanner)  :
    ViewModel(), IVinScannerCameraView.ViewModel, Router {

    private val routerImpl = RouterImpl()

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    /**
     * Both router members forward to `routerImpl`, so observers of `navEvents` receive whatever
     * `navigate` sends.
     */
    override val navEvents get() = routerImpl.navEvents
    override suspend fun <T : Event> navigate(event: T) = routerImpl.navigate(event)

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }
    override fun onFlashClicked() {
        // Toggles the current value, so two taps restore the previous flash state.
        flash.value = !flash.value
    }

    fun pause() {
        cameraOpened.value = false
    }

     fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /**
     * A success counts only if the barcode status is SUCCESS with a non-blank VIN, or the text
     * validation passed with non-blank raw text. Any other success, including null data, sends
     * nothing and leaves frames flowing.
     */
    override fun vinScanned(result: Result<VinScannerResult>) {
        viewModelScope.launch {
            when (result) {
                is Result.Success -> {
                    result.data?.run {
                        if((barcodeResult.status == VinBarcodeExtractionStatus.SUCCESS &&
                                    barcodeResult.extractedVIN.isNotBlank()) ||
                            (textResult.validationSuccessful && textResult.rawText.isNotBlank())) {
                            // This is set before navigating, so the stop flag is already true when
                            // the event goes out.
                            stopNewFrames.value = true
                            navigate(VinScannerNavigationEvent.VinScanned(this))
                        }
                    }
                }
                is Result.Failure -> {
                    // A failed extraction is treated as a license problem, and new frames are
                    // stopped so the event is sent once.
                    stopNewFrames.value = true
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }
}
