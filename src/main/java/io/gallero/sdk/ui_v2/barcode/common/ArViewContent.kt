/*
 * Picks the AR overlay to draw over the camera preview from the view model's runtime type. It
 * forwards the shared flow of scan result and frame pairs, the screen configuration and the
 * density to that overlay unchanged. The instance is itself a composable function value, so
 * invoking it runs renderArView during composition.
 */
package io.gallero.sdk.ui_v2.barcode.common

import camera.preview.FrameHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import kotlinx.coroutines.flow.MutableSharedFlow

class ArViewContent(
    private val singleMode: Boolean,
    private val model: BaseBarcodeViewModel,
    private val flow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: Density,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderArView()
    }

    @Composable
    fun renderArView() {
        // With singleMode false, nothing is drawn.
        if (singleMode) {
            // All constructor values are fixed, so every recomposition of one instance takes the
            // same branch; single-scanning and multiple-scanning view models share one default
            // overlay.
            when (model) {
                is SingleScanningUseCaseViewModel, is MultipleScanningUseCaseViewModel -> {
                    DefaultArView(flow, model, configuration, density)
                }

                is FindAndPickUseCaseViewModel -> {
                    FindAndPickArView(flow, model, configuration, density)
                }

                else -> {
                    // Other view model types draw no AR overlay.
                }
            }
        }
    }
}
