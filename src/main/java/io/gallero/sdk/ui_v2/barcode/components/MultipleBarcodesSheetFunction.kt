/*
 * Adapts populateBarcodeListItems to a (LazyListScope) -> Unit: each call adds the list's items to
 * the given scope with the stored content type, two flags, colour and four callbacks.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.lazy.LazyListScope
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * The list is stored as given, not copied here, so later changes by the caller show up in later
 * invoke calls.
 */
class MultipleBarcodesSheetFunction(
    val barcodes: List<BarcodeFormattedData>,
    val firstAction: (String) -> Unit,
    val sheetContent: SheetContent,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val color: GalleroColor,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
    val fourthAction: (String) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Adds the sheet's list items to [listScope].
     */
    override fun invoke(listScope: LazyListScope) {
        // Order is positional and must follow populateBarcodeListItems' parameters, with listScope
        // last after the stored values.
        populateBarcodeListItems(
            this.barcodes,
            this.firstAction,
            this.sheetContent,
            this.firstFlag,
            this.secondFlag,
            this.color,
            this.secondAction,
            this.thirdAction,
            this.fourthAction,
            listScope,
        )
    }
}
