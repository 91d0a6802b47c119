/*
 * Maps each step of the single-scanning flow to the dialog to show and returns it as content for
 * an animated transition. A presented result opens the barcode info dialog with discard and submit
 * actions, loading shows the loading dialog, and a mapping failure shows the error dialog with
 * cancel and retry; any other step shows nothing. All four actions wrap the same view model. The
 * configuration's use case must be a SingleScanningMode, because the result and loading steps cast
 * it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

/** Content of the single scanning dialogs, rendered for each step of an animated transition. */
internal fun SingleScanningContent(
    mode: SingleScanningMode,
    configuration: BarcodeScannerScreenConfiguration,
    model: SingleScanningUseCaseViewModel,
): @Composable AnimatedContentScope.(SingleScanningStep) -> Unit = { state ->
        when (state) {
            is SingleScanningStep.PresentingResult -> BarcodeInfoDialog(
                useCase = configuration.useCase as SingleScanningMode,
                data = state.barcode,
                closeClick = remember(model) {
                    // Keyed on the model, so recompositions reuse one action object until the view
                    // model changes.
                    SingleScanningDiscardResultAction(model)
                },
                submitClick = remember(model) {
                    // Also keyed on the model, so close and submit both act on the current view
                    // model.
                    SingleScanningSubmitResultAction(model)
                })

            is SingleScanningStep.LoadingData -> BarcodeInfoDialogLoading(
                config = mode.barcodeInfoMapping,
                useCase = configuration.useCase as SingleScanningMode,
            )

            is SingleScanningStep.MappingFailure -> BarcodeInfoDialogError(
                config = mode.barcodeInfoMapping,
                discardClick = remember(model) { SingleScanningCancelErrorAction(model) },
                retryClick = remember(model) { SingleScanningRetryErrorAction(model) }
            )

            else -> Unit
        }
}
