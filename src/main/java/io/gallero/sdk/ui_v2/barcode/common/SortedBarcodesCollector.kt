/*
 * Turns each map of barcodes into a list of its values ordered by BarcodeTimestampComparator; the
 * keys are dropped.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.FlowCollector

// Collector to get scanned barcodes sorted by timestamp.
internal class SortedBarcodesCollector(
    private val collector: FlowCollector<List<BarcodeFormattedData>>
) : FlowCollector<Map<*, BarcodeFormattedData>> {
    override suspend fun emit(value: Map<*, BarcodeFormattedData>) {
        // Incomplete barcodes compare as 0 and come first, keeping map order because sortedWith is
        // stable.
        collector.emit(value.values.sortedWith(BarcodeTimestampComparator()))
    }
}
