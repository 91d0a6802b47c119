/*
 * success defaults to whether barcodes is non-empty, computed when the result is constructed, but
 * a caller may pass it separately. toJson nests each barcode's JSON under the same config.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * What one barcode scan found.
 *
 * @property barcodes the barcodes found, each holding its source image until closed.
 * @property success whether the scan succeeded (found barcodes).
 */
@Parcelize
data class BarcodeScannerResult(
    val barcodes: List<BarcodeItem>,
    val success: Boolean = barcodes.isNotEmpty()
) : AutoCloseable, Parcelable {

    /**
     * success is written as stored, so an explicitly passed flag may differ from whether the list
     * is empty.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
        .put("barcodes", JSONArray().apply { barcodes.forEach { put(it.toJson(config)) } })
        .put("success", success)

    /** Releases the images and documents of all barcodes. */
    override fun close() {
        barcodes.forEach { it.close() }
    }
}
