/*
 * Defines the asynchronous hand-off between the screen and a mapper: mapBarcodeItem gets one
 * BarcodeItem and answers through one of two single-method callback interfaces.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.BarcodeItem
import java.io.Serializable

/**
 * Maps a scanned barcode to the data shown for it. The screen re-creates the mapper from its class
 * through the no-argument constructor, so an implementation needs one.
 */
public interface BarcodeItemMapper : Serializable {
    /**
     * Answers once for [item]: [callback] with the mapped data, or [errorCallback] on failure.
     */
    public fun mapBarcodeItem(
        item: BarcodeItem,
        callback: BarcodeMappingResultCallback,
        errorCallback: BarcodeMappingErrorCallback,
    )
}

/** Receives the mapped data of one barcode. */
public interface BarcodeMappingResultCallback {
    /**
     * Receives the title, subtitle and image of the item that mapBarcodeItem was given.
     */
    public fun onResult(data: BarcodeMappedData)
}

/** Told that one barcode could not be mapped. */
public interface BarcodeMappingErrorCallback {
    /**
     * Carries no reason; only the fact of the failure is passed.
     */
    public fun onError()
}
