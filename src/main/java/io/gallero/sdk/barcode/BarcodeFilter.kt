/*
 * Default barcode filter: it accepts every barcode and rejects only duplicates. Subclasses can
 * narrow acceptance by overriding acceptsBarcode.
 */
package io.gallero.sdk.barcode

open class BarcodeFilter : IBarcodeFilter {
    override fun shouldAdd( barcode: BarcodeItem,  addedBarcodes: MutableList<BarcodeItem>): Boolean {
        if (acceptsBarcode(barcode)) {
            return  if (addedBarcodes.isNotEmpty()) {
                addedBarcodes.none {
                    // A duplicate needs the same format, byte-equal rawBytes (compared by content,
                    // not reference) and an equal UPC/EAN extension.
                    it.format == barcode.format
                            && it.rawBytes.contentEquals(barcode.rawBytes)
                            && it.upcEanExtension == barcode.upcEanExtension
                }
            } else true
        }
        return false
    }

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean = true
}
