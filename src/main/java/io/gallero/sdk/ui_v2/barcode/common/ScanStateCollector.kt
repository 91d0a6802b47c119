package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import app.button.BottomSheetState

/**
 * Calls expand() on the sheet state when it is partially expanded, otherwise partialExpand().
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun scanStateCollector(sheetState: BottomSheetState) {
    // Toggles the sheet: expand() runs when it is partially expanded, otherwise partialExpand().
    // Any state other than PartiallyExpanded, including hidden, is answered with partialExpand, so
    // the button toggles between the two.
    if (sheetState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
        sheetState.bottomSheetState.expand()
    } else {
        sheetState.bottomSheetState.partialExpand()
    }
}
