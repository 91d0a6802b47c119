/*
 * Adapts barcodeListItems to a (LazyListScope) -> Unit, the shape a lazy list's content lambda
 * takes: each call adds the items to the given scope using the stored State, mode, flag, colour
 * and four callbacks.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Holds the arguments for one call; every invoke forwards these same values, and only the invoke
 * argument changes.
 */
class FindAndPickSheetFunction(
    val state: State<List<BarcodeFormattedData>>,
    val firstAction: (String) -> Unit,
    val scanningMode: FindAndPickScanningMode,
    val flag: Boolean,
    val color: GalleroColor,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
    val fourthAction: (String) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Adds the sheet's list items to [listScope].
     */
    override fun invoke(listScope: LazyListScope) {
        // The State holder is passed rather than its value, so barcodeListItems can read the list
        // that is current when it runs; the scope goes last.
        barcodeListItems(
            this.state,
            this.firstAction,
            this.scanningMode,
            this.flag,
            this.color,
            this.secondAction,
            this.thirdAction,
            this.fourthAction,
            listScope,
        )
    }
}
