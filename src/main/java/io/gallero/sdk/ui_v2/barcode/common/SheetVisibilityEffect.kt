/*
 * Copies the list sheet's visibility into the model's cameraHovered flag each time it runs as a
 * suspend effect body.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.button.BottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body run when the list sheet opens or closes: the model's camera counts as hovered while
 * the sheet is expanded over it, so frames are not processed then.
 */
internal class SheetVisibilityEffect(
    private val model: BaseBarcodeViewModel,
    private val sheetState: BottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The flag is refreshed only when the caller runs this again, so it must run on every
     * visibility change.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Plain assignment: true while the sheet is visible, false once hidden, and the latest run
        // wins.
        model.cameraHovered.value = sheetState.isVisible
    }
}
