/*
 * Shows the multiple-scanning manual count editor only while edit data is present. Cancel and
 * set-count results go to the view model, and the new count is keyed by the data's uuid.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class MultipleScanningDialogRenderer(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: MultipleScanningUseCaseViewModel
) {
    // Animated content for the manual count edit dialog; nothing is shown without data
    @Composable
    internal fun AnimatedContentScope.MultipleUseCaseDialogs(data: ManualEditDialogData?) {
        if (data != null) {
            // The editor config comes from configuration.useCase, which must be a
            // MultipleScanningMode, or the cast throws ClassCastException.
            val manualCountEditDialog =
                (configuration.useCase as MultipleScanningMode).manualCountEditDialog

            UpdateItemCountDialog(
                manualCountEditDialog,
                data,
                model::onCancelBarcodeCounter,
                { count -> setBarcodeCounter(model, data, count) }
            )
        }
    }

    /**
     * This sends the captured data's uuid with the new count, so the update reaches the item the
     * dialog was opened for.
     */
    private fun setBarcodeCounter(
        model: MultipleScanningUseCaseViewModel,
        data: ManualEditDialogData,
        count: Int
    ) {
        model.onSetBarcodeCounter(data.uuid, count)
    }
}
