/*
 * Builds the barcode scanner's bottom sheet content, choosing a multiple-scanning or find-and-pick
 * sheet from the view model's runtime type. Each branch collects the view model's state flows as
 * Compose state and wraps the view model's actions in handler objects remembered per model. It
 * also adds a submit tap that launches a coroutine on the given scope with the sheet state.
 * Receiving the column scope lets the branches apply weight to the sheet.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.button.BottomSheetState

class BottomSheetScaffoldContent(
    private val model: BaseBarcodeViewModel,
    private val useCase: BarcodeUseCase?,
    private val scope: CoroutineScope,
    private val sheetState: BottomSheetState
) : @Composable (ColumnScope) -> Unit {
    /**
     * Entry point: [columnScope] is the scaffold's column scope.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        renderBottomSheet(columnScope)
    }

    @Composable
    fun renderBottomSheet(columnScope: ColumnScope) {
        // model is a constructor val, so one instance always takes the same branch. The cast of
        // useCase in each branch requires the use case type to match the view model, and a null or
        // other use case makes the as cast throw.
        when (model) {
            is MultipleScanningUseCaseViewModel -> {
                // weight is only available inside ColumnScope, hence the with block; with weight 1
                // and no other weighted siblings, the sheet fills all height left after the
                // unweighted children are measured.
                val modifier = with(columnScope) { Modifier.fillMaxWidth().weight(1.0f) }
                // UseCase
                val mode = useCase as MultipleScanningMode
                // Reading .value here subscribes this branch to each flow, so any change to
                // barcodes, count, loading or submit state recomposes the whole branch and the
                // sheet receives plain values.
                val barcodes = model.barcodes.collectAsState().value
                val count = model.count.collectAsState().value
                val isLoading = model.isLoading.collectAsState().value
                val submitClickEnabled = model.submitEnabled.collectAsState().value

                // Command
                // Each click handler is remembered in the composition and only rebuilt when
                // model changes, so the sheet sees a stable lambda across recompositions.
                val clearClick = remember(model) { MultipleClearClickRef(model) }
                val submitClick = remember(model) { MultipleSubmitClickRef(model) }

                // ItemCommand
                val itemDeleteClick = remember(model) { MultipleItemDeleteRef(model) }
                val counterPlusClick = remember(model) { MultipleCounterPlusRef(model) }
                val counterMinusClick = remember(model) { MultipleCounterMinusRef(model) }
                val counterChangeListener = remember(model) { MultipleCounterManualRef(model) }

                // Keyed on scope and sheetState rather than model, since the launch only uses
                // those two; every tap starts a new coroutine, so fast repeated taps can run
                // several at once.
                val didTapSubmit = remember(scope, sheetState) {
                    { launchMultipleSubmit(scope, sheetState) }
                }

                // Arguments before the named ones are positional and must follow this sheet's
                // parameter order; here didTapSubmit precedes clearClick and submitClick, the
                // reverse of the find-and-pick call below.
                MultipleBarcodesBottomSheet(
                    modifier,
                    mode,
                    barcodes,
                    count,
                    isLoading,
                    submitClickEnabled,
                    didTapSubmit,
                    clearClick,
                    submitClick,
                    onItemDelete = itemDeleteClick,
                    onCounterPlus = counterPlusClick,
                    onCounterMinus = counterMinusClick,
                    onCounterManual = counterChangeListener,
                )
            }

            is FindAndPickUseCaseViewModel -> {
                val modifier = with(columnScope) { Modifier.fillMaxWidth().weight(1.0f) }
                // UseCase
                val mode = useCase as FindAndPickScanningMode
                // Unlike the multiple-scanning branch, the State holders themselves are passed on,
                // so values are read inside FindAndPickBottomSheet and changes need not recompose
                // this branch.
                val barcodes = model.barcodes.collectAsState()
                val count = model.count.collectAsState()
                val isSubmitButtonEnabled = model.submitButtonEnabled.collectAsState()

                // Command
                val clearClick = remember(model) { FindPickResetClickRef(model) }

                // requestedCount is collected between the remembered handlers.
                val requestedCount = model.requestedCount.collectAsState()

                val submitClick = remember(model) { FindPickSubmitClickRef(model) }

                // ItemCommand
                val itemDeleteClick = remember(model) { FindPickItemResetRef(model) }
                val counterPlusClick = remember(model) { FindPickCounterPlusRef(model) }
                val counterMinusClick = remember(model) { FindPickCounterMinusRef(model) }
                val counterChangeListener = remember(model) { FindPickCounterManualRef(model) }

                val didTapSubmit = remember(scope, sheetState) {
                    { launchFindAndPickSubmit(scope, sheetState) }
                }

                FindAndPickBottomSheet(
                    modifier,
                    mode,
                    barcodes,
                    count,
                    isSubmitButtonEnabled,
                    requestedCount,
                    clearClick,
                    submitClick,
                    didTapSubmit,
                    onItemReset = itemDeleteClick,
                    onCounterPlus = counterPlusClick,
                    onCounterMinus = counterMinusClick,
                    onCounterManual = counterChangeListener,
                )
            }

            else -> {
                // Nothing is drawn when the view model matches neither sheet.
            }
        }
    }

    /**
     * launch returns a Job that both helpers discard, so nothing here can cancel or await the
     * started coroutine; its cancellation follows only the scope.
     */
    companion object {

        /** Launches the find-and-pick sheet coroutine in [scope]. */
        private fun launchFindAndPickSubmit(scope: CoroutineScope, sheetState: BottomSheetState) {
            // The launch uses the scope's context and the default start.
            scope.launch(block = ScanSuspendAction(sheetState))
        }

        /** Launches the multiple-scanning sheet coroutine in [scope]. */
        private fun launchMultipleSubmit(scope: CoroutineScope, sheetState: BottomSheetState) {
            scope.launch(block = MultipleScanSuspendAction(sheetState))
        }
    }
}
