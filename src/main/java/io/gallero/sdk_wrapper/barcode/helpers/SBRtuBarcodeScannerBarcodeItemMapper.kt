/*
 * Passes barcode item mapping requests from the scanner UI on to the callback held in
 * SBRtuUiBarcodeScanner.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

class SBRtuBarcodeScannerBarcodeItemMapper : BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // The callback is read on every call; if it is null, nothing is invoked, so neither
        // onResult nor onError fires.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(item, onResult, onError)
    }
}
