/*
 * Sealed batch-scanning navigation events: a singleton for newly processed barcodes and a finish
 * event carrying mapped results.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult

internal sealed class BatchBarcodeNavEvent : Event {

    object NewBarcodesProcessed : BatchBarcodeNavEvent()

    data class BarcodesScanFinished(val barcodes: List<BarcodeMappedResult>): BatchBarcodeNavEvent()
}
