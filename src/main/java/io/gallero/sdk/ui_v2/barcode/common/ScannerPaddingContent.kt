/*
 * Turns a padding-aware content slot into the scanner overlay. It keeps every value the overlay
 * needs, and when composed with the slot's PaddingValues it builds a ScannerOverlayContent from
 * them and draws its overlay inside a BoxWithConstraints. The result flow, view model, scope and
 * sheet state are passed through as given, so the overlay shares them with the caller.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.button.BottomSheetState

/**
 * All inputs are fixed vals, so new values for isPaused or reattachHandler need a new instance.
 */
internal class ScannerPaddingContent(
    private val hintMinSize: MutableState<Dp>,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val offsetTop: Dp,
    private val offsetBottom: Dp,
    private val model: BaseBarcodeViewModel,
    private val backgroundColor: Color,
    private val isPaused: Boolean,
    private val handler: BarcodeScannerFrameHandler.ResultHandler,
    private val useCase: BarcodeUseCase,
    private val scope: CoroutineScope,
    private val sheetState: BottomSheetState,
    private val reattachHandler: Boolean,
    private val resultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    private val density: Density,
) {
    /**
     * Only the padding comes from the call; every other input comes from the constructor.
     */
    @Composable
    fun composeContent(paddingValues: PaddingValues) {
        // Nothing here is remembered, so a fresh overlay object is built on each recomposition of
        // this function.
        val scannerOverlay = ScannerOverlayContent(
            hintMinSize = hintMinSize,
            paddingValues = paddingValues,
            configuration = configuration,
            offsetTop = offsetTop,
            offsetBottom = offsetBottom,
            model = model,
            backgroundColor = backgroundColor,
            isPaused = isPaused,
            handler = handler,
            useCase = useCase,
            scope = scope,
            sheetState = sheetState,
            reattachHandler = reattachHandler,
            resultFlow = resultFlow,
            density = density,
        )

        // BoxWithConstraints passes its scope as this, giving the overlay the measured maximum
        // width and height.
        BoxWithConstraints(
            modifier = Modifier,
            content = { scannerOverlay.composeOverlay(this) }
        )
    }
}
