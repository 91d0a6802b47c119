/*
 * Accepts barcodes whose textWithExtension contains a regex match.
 */
package io.gallero.sdk.barcode

class BarcodeRegexFilter(regex: String) : BarcodeFilter() {

    private val regex = Regex(regex)

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        val textWithExtension = barcode.textWithExtension
        // find succeeds on any substring match.
        return regex.find(textWithExtension) != null
    }
}
