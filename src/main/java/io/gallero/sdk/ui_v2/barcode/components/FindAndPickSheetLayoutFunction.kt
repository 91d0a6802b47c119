/*
 * Stores the thirteen arguments of FindAndPickBottomSheet and, as a @Composable () -> Unit, draws
 * that sheet with them whenever it is invoked in a composition. The four State holders travel as
 * holders, so the sheet can read their latest list, counts and flag.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode

/**
 * Holds the arguments for one call. The four State, three callback and four action values each
 * share a type, so swapping a pair still compiles but changes behaviour.
 */
class FindAndPickSheetLayoutFunction(
    val modifier: Modifier,
    val scanningMode: FindAndPickScanningMode,
    val firstState: State<List<BarcodeFormattedData>>,
    val secondState: State<Int>,
    val thirdState: State<Boolean>,
    val fourthState: State<Int>,
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val thirdCallback: () -> Unit,
    val firstAction: (String) -> Unit,
    val secondAction: (String) -> Unit,
    val thirdAction: (String) -> Unit,
    val fourthAction: (String) -> Unit,
) : @Composable () -> Unit {

    /**
     * No remember or state of its own; every call forwards the same holders and callbacks.
     */
    @Composable
    override fun invoke() {
        // Positional order has to match FindAndPickBottomSheet's parameters.
        FindAndPickBottomSheet(
            this.modifier,
            this.scanningMode,
            this.firstState,
            this.secondState,
            this.thirdState,
            this.fourthState,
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
