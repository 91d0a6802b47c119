package io.gallero.sdk.barcode

/**
 * For EAN-13, EAN-8, UPC-A and UPC-E barcodes it accepts only barcodes with an extension
 * For all the other codes it returns true
 */
class BarcodeExtensionsFilter : BarcodeFilter() {
    /**
     * Accepts an EAN/UPC barcode only when its upcEanExtension is non-empty.
     */
    override fun acceptsBarcode(barcode: BarcodeItem) =
            if (barcode.format == BarcodeFormat.EAN_13
                    || barcode.format == BarcodeFormat.EAN_8
                    || barcode.format == BarcodeFormat.UPC_A
                    || barcode.format == BarcodeFormat.UPC_E)
                barcode.upcEanExtension.isNotEmpty()
            else
                true

}
