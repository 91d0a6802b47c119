package io.gallero.sdk.ui_v2.barcode.common

import app.ui.common.nowMillis
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlin.comparisons.compareValues

// Barcodes that are not yet complete sort first; complete ones sort by their timestamp.
internal class BarcodeTimestampComparator : Comparator<BarcodeFormattedData> {
    override fun compare(a: BarcodeFormattedData, b: BarcodeFormattedData): Int {
        // Incomplete items map to 0 so they sort before any real timestamp; a complete item
        // lacking a timestamp uses the current time and sorts last.
        val valueA = if (a.count >= a.expectedCount) a.timestamp ?: nowMillis() else 0L
        val valueB = if (b.count >= b.expectedCount) b.timestamp ?: nowMillis() else 0L

        // Ascending order: with timestamps 500 and 900, the item stamped 500 comes first.
        return compareValues(valueA, valueB)
    }
}
