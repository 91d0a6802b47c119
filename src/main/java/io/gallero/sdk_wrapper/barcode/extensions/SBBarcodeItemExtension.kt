package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.BarcodeItem

/**
 * Returns the unique id for the barcode item
 *
 * @return the unique id for the barcode item
 */
fun BarcodeItem.uuid(): String {
    // Text, extension and format joined, for example "123" + "45" + "_" + "EAN_13" gives
    // "12345_EAN_13".
    return this.text+this.upcEanExtension+"_"+this.format.name
}
