/*
 * Turns each emitted barcode list into one Int, the sum of every item's count, by wrapping the
 * downstream collector in ScannedCountCollector.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow to get number of scanned barcodes.
internal class ScannedCountFlow(
    private val upstream: Flow<List<BarcodeFormattedData>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An empty list emits 0.
        upstream.collect(ScannedCountCollector(collector))
    }
}
