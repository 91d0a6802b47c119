package app.button

import androidx.compose.material3.ExperimentalMaterial3Api

/** Positions the barcode screen's list sheet can start in, as material3 sheet values. */
@OptIn(ExperimentalMaterial3Api::class)
enum class SheetValue(val materialValue: androidx.compose.material3.SheetValue) {
    /** Collapsed to its peek height. */
    Collapsed(androidx.compose.material3.SheetValue.PartiallyExpanded),
}
