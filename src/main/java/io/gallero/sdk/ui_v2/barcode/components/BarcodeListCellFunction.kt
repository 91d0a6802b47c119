/*
 * Wraps nine fixed arguments as a composable lambda object: invoking it inside a composition calls
 * BarcodeListCell with them, so the cell can be passed where a @Composable () -> Unit slot is
 * taken.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Holds the arguments for one call. The two booleans and three actions share types, so swapping
 * a pair still compiles but changes behaviour.
 */
class BarcodeListCellFunction(
    val modifier: Modifier,
    val sheetContent: SheetContent,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val color: GalleroColor,
    val formattedData: BarcodeFormattedData,
    val firstAction: (String) -> Unit,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
) : @Composable () -> Unit {

    /**
     * All properties are val, so every invoke on one instance passes the same arguments.
     */
    @Composable
    override fun invoke() {
        // Positional call: this order has to follow BarcodeListCell's parameter list.
        BarcodeListCell(
            this.modifier,
            this.sheetContent,
            this.firstFlag,
            this.secondFlag,
            this.color,
            this.formattedData,
            this.firstAction,
            this.secondAction,
            this.thirdAction,
        )
    }
}
