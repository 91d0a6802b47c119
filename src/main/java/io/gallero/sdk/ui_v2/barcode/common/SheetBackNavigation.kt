/*
 * Collapses the list sheet to its partially expanded height whenever it is invoked, acting as a
 * suspend callback that takes the caller's coroutine scope.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.material3.ExperimentalMaterial3Api
import app.button.BottomSheetState
import kotlinx.coroutines.CoroutineScope

/** Back with the list sheet expanded: collapses the sheet to its peek height. */
internal class SheetBackNavigation(
    private val sheetState: BottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The opt-in covers the experimental Material3 sheet API used in the body.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as partialExpand does, so cancelling the calling coroutine stops
        // the collapse midway.
        sheetState.bottomSheetState.partialExpand()
    }
}
