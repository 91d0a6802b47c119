package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.BarcodeItem

/**
 * A match needs format, text and UPC/EAN extension to be equal; the other fields are not compared.
 */
internal fun <T : BarcodeItem> List<T>.containsBarcodeItem(barcode: BarcodeItem): Boolean {
    if (isEmpty())
        return false
    return find {
        barcode.format == it.format &&
            barcode.text == it.text &&
            barcode.upcEanExtension == it.upcEanExtension
    } != null
}
