/*
 * Wraps a material3 SheetState, so callers can test for expansion and expand the sheet without
 * using the material API directly.
 */
package app.button

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * State of the barcode screen's list sheet: the material3 sheet state of the sheet scaffold
 * ([bottomSheetState]). The sheet never hides; it is collapsed to its peek height or expanded over
 * the camera.
 */
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheetState(val bottomSheetState: SheetState) {

    /** True while the sheet is expanded over the camera. */
    val isVisible: Boolean
        get() = bottomSheetState.currentValue == androidx.compose.material3.SheetValue.Expanded

    /** Suspends until the sheet is expanded. */
    suspend fun expand() {
        // Suspends while the expand animation runs and is cancelled along with the calling
        // coroutine.
        bottomSheetState.expand()
    }
}
