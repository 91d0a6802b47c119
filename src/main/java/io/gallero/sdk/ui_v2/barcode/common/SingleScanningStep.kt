/*
 * Sealed state type for single-barcode scanning, so a `when` over it must handle all seven cases.
 * The data cases carry the picked BarcodeItem through loading, presenting with its formatted data,
 * a failed mapping or success, while Error carries the scanner's Result.Failure.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

/** The steps of the single scanning mode: scan, load the mapped data, present, finish. */
internal sealed class SingleScanningStep {
    /**
     * A singleton holding no data, so every Scanning value is the same instance.
     */
    object Scanning : SingleScanningStep()

    /**
     * A singleton with no item, since no barcode is picked in this step.
     */
    object PermissionDenied : SingleScanningStep()

    /** The picked barcode's data is being mapped. */
    data class LoadingData(val item: BarcodeItem) : SingleScanningStep()

    /** The picked barcode is shown in the confirmation sheet. */
    data class PresentingResult(val item: BarcodeItem, val barcode: BarcodeFormattedData) : SingleScanningStep()

    /** Mapping the picked barcode's data failed. */
    data class MappingFailure(val item: BarcodeItem) : SingleScanningStep()

    /** The picked barcode is the screen's result. */
    data class Success(val item: BarcodeItem) : SingleScanningStep()

    /** The scanner failed; the screen closes with [error]. */
    data class Error(val error: Result.Failure) : SingleScanningStep()
}
