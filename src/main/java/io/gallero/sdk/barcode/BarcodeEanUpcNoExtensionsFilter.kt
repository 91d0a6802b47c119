/*
 * Rejects EAN-13, EAN-8, UPC-A and UPC-E barcodes whose text differs from textWithExtension; other
 * formats always pass.
 */
package io.gallero.sdk.barcode

class BarcodeEanUpcNoExtensionsFilter :
        BarcodeFilter() {

    override fun acceptsBarcode(barcode: BarcodeItem) = when (barcode.format) {
        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E -> barcode.text == barcode.textWithExtension
        else -> true
    }
}
