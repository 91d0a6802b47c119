package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.FlowCollector

// Collector to get sum of count property of all scanned barcodes list items.
internal class ScannedCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<List<BarcodeFormattedData>> {
    /**
     * Sums count across items, so duplicates of one barcode add up rather than counting once.
     */
    override suspend fun emit(value: List<BarcodeFormattedData>) {
        var result = 0
        for (item in value) {
            result += item.count
        }
        // Int sum may overflow silently for very large counts.
        collector.emit(result)
    }
}
