package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Composable lambda that draws the scan hint above the viewfinder, in a box at least as high as
 * the measured height in heightState.
 */
class HintContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val heightState: MutableState<Dp>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderHint()
    }

    @Composable
    fun renderHint() {
        // No hint is drawn at all when the viewfinder is hidden.
        if (configuration.viewFinder.visible) {
            // The box's minimum height comes from heightState as a Dp; a new value recomposes this
            // lambda because the state is read here.
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = heightState.value)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopCenter,
            ) {
                Hint(Modifier.wrapContentHeight(), configuration)
            }
        }
    }
}
