/*
 * Wraps a flow of barcode maps so that each emission reaches the collector as a sorted list,
 * through SortedBarcodesCollector.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow to get scanned barcodes sorted by timestamp.
internal class SortedBarcodesFlow(
    private val upstream: Flow<Map<*, BarcodeFormattedData>>
) : Flow<List<BarcodeFormattedData>> {
    override suspend fun collect(collector: FlowCollector<List<BarcodeFormattedData>>) {
        // Every upstream map yields exactly one sorted list, and a map with no values yields an
        // empty list.
        upstream.collect(SortedBarcodesCollector(collector))
    }
}
