/*
 * Packs eleven fixed arguments, among them four colours and three String callbacks, into an object
 * usable as a @Composable () -> Unit. Calling it inside a composition draws
 * FindAndPickBarcodeListCell with those arguments, and it keeps no state of its own between calls.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Holds the arguments for one call. The four GalleroColor and three action values share a type, so
 * swapping a pair still compiles but changes behaviour.
 */
class FindAndPickSheetContentFunction(
    val modifier: Modifier,
    val sheetContent: SheetContent,
    val flag: Boolean,
    val firstColor: GalleroColor,
    val secondColor: GalleroColor,
    val thirdColor: GalleroColor,
    val fourthColor: GalleroColor,
    val formattedData: BarcodeFormattedData,
    val firstAction: (String) -> Unit,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
) : @Composable () -> Unit {

    /**
     * Arguments are stored as given, and each invoke passes them in this order.
     */
    @Composable
    override fun invoke() {
        // Arguments go positionally, so FindAndPickBarcodeListCell's parameter order decides which
        // colour and which callback each stored value becomes.
        FindAndPickBarcodeListCell(
            this.modifier,
            this.sheetContent,
            this.flag,
            this.firstColor,
            this.secondColor,
            this.thirdColor,
            this.fourthColor,
            this.formattedData,
            this.firstAction,
            this.secondAction,
            this.thirdAction,
        )
    }
}
