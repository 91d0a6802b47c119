package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.FlowCollector

// Collector to get sum of expectedCount property of all scanned barcodes list items.
internal class ExpectedCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<List<BarcodeFormattedData>> {
    /**
     * Sums expectedCount across items; example: expectedCount values 2 and 3 give 5.
     */
    override suspend fun emit(value: List<BarcodeFormattedData>) {
        var result = 0
        for (item in value) {
            result += item.expectedCount
        }
        // Int sum may overflow silently; emitted even when unchanged from the previous value.
        collector.emit(result)
    }
}
