/*
 * Stores the arguments of MultipleBarcodesBottomSheet and draws that sheet with them when invoked
 * in a composition, so it fits a @Composable () -> Unit slot. Unlike the find-and-pick layout, its
 * values arrive as a plain list, Int and Booleans rather than State holders.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

/**
 * Holds the arguments for one call. The list is kept by reference, not copied here. The two
 * booleans, three callbacks and four actions share types, so swapping a pair still compiles but
 * changes behaviour.
 */
class MultipleBarcodesSheetLayoutFunction(
    val modifier: Modifier,
    val scanningMode: MultipleScanningMode,
    val barcodes: List<BarcodeFormattedData>,
    val count: Int,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val thirdCallback: () -> Unit,
    val firstAction: (String) -> Unit,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
    val fourthAction: (String) -> Unit,
) : @Composable () -> Unit {

    /**
     * count is a plain Int fixed at construction while barcodes is a live reference, so a list
     * grown from 3 to 4 entries still comes with whatever count was given, say 3.
     */
    @Composable
    override fun invoke() {
        // Positional call; the order must follow MultipleBarcodesBottomSheet's parameter list.
        MultipleBarcodesBottomSheet(
            this.modifier,
            this.scanningMode,
            this.barcodes,
            this.count,
            this.firstFlag,
            this.secondFlag,
            this.firstCallback,
            this.secondCallback,
            this.thirdCallback,
            this.firstAction,
            this.secondAction,
            this.thirdAction,
            this.fourthAction,
        )
    }
}
