/*
 * Draws the find-and-pick dialog that matches the view model's current dialog state and sends each
 * button press back to that view model. The edit-count state opens a count editor for the dialog's
 * data and reports the new count with that data's uuid. The confirmation and partial states show
 * alerts whose OK submits and whose cancel discards. The None state draws nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

import app.button.GalleroAlert

import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode

internal class FindAndPickDialogRenderer(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: FindAndPickUseCaseViewModel,
    private val mode: FindAndPickScanningMode
) {

    // Animated content for the find-and-pick dialogs, one branch per dialog state
    @Composable
    internal fun AnimatedContentScope.FindAndPickUseCaseDialogs(dialog: FindAndPickUseCaseViewModel.FindAndPickDialog) {
        when (dialog) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                // The editor's config is read from configuration.useCase, which must be a
                // FindAndPickScanningMode, or the cast throws ClassCastException.
                val manualCountEditDialog =
                    (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog

                UpdateItemCountDialog(
                    manualCountEditDialog,
                    dialog.data,
                    model::onCancelBarcodeCounter,
                    { count -> setBarcodeCounter(model, dialog, count) }
                )
            }

            FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                GalleroAlert(
                    config = mode.confirmationAlertDialog,
                    okClick = model::onSubmitApproved,
                    cancelClick = model::onConfirmationDiscarded
                )
            }

            // The callbacks are the same as in the confirmation branch; only the alert config
            // differs.
            FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                GalleroAlert(
                    config = mode.partialScannedAlertDialog,
                    okClick = model::onSubmitApproved,
                    cancelClick = model::onConfirmationDiscarded
                )
            }

            FindAndPickUseCaseViewModel.None -> {}
        }
    }

    /**
     * This casts the dialog back to the edit-count type to reach its uuid, so it must only be
     * called from that branch.
     */
    private fun setBarcodeCounter(
        model: FindAndPickUseCaseViewModel,
        dialog: FindAndPickUseCaseViewModel.FindAndPickDialog,
        count: Int
    ) {
        model.onSetBarcodeCounter(
            (dialog as FindAndPickUseCaseViewModel.FindAndPickDialogEditCount).data.uuid,
            count
        )
    }
}
