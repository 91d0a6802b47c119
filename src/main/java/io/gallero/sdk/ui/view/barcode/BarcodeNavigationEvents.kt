/*
 * Defines the navigation events a barcode screen can emit: a scanned result with optional image
 * paths and a delay, selected items, a request to confirm a result, or a snapping timeout.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.utils.Event

internal sealed class BarcodeNavigationEvents : Event {
    data class BarcodeScanned(val result: BarcodeScannerResult,
                              val barcodeImagePath: String? = null,
                              val barcodePreviewFramePath: String? = null,
                              val delayAfterScanMs: Long? = null) : BarcodeNavigationEvents()

    data class BarcodesSelected(val selected: List<BarcodeItem>,
                                val automaticSelection: Boolean = false,
                                val delayAfterScanMs: Long? = null) : BarcodeNavigationEvents()

    /**
     * Carries only the result; no image paths or delay come with it.
     */
    data class ShowConfirmationDialog(val result: BarcodeScannerResult) : BarcodeNavigationEvents()

    /**
     * An object with no payload, so every timeout event is the same instance.
     */
    object SnappingTimeOut : BarcodeNavigationEvents()
}
