/*
 * Maps each scanned BarcodeItem to its BarcodeFormattedData. Because the screen builds the mapper
 * from its class, an implementation needs an accessible no-argument constructor.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import io.gallero.sdk.barcode.BarcodeItem

/**
 * Turns a scanned barcode into the title and subtitle the batch list shows. The screen gets only the
 * class (BatchBarcodeScannerConfiguration.setFormattedBarcodeDataMapper) and creates it through its
 * no-argument constructor.
 */
interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}
