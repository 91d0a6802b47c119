package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

/**
 * Accepts every detected barcode.
 */
class AcceptAllBarcodesDelegate : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {
    /**
     * Never filters, so every detected barcode is kept.
     */
    override fun shouldAccept(barcodeItem: BarcodeItem) = true
}
