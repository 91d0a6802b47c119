/*
 * acceptsBarcode judges one barcode alone; shouldAdd also receives the list already kept, as a
 * mutable list.
 */
package io.gallero.sdk.barcode

/** Decides which scanned barcodes a scanning screen keeps. */
interface IBarcodeFilter {
    /** Whether [barcode] is accepted and not already among [addedBarcodes]. */
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: MutableList<BarcodeItem>): Boolean

    fun acceptsBarcode(barcode: BarcodeItem): Boolean
}
