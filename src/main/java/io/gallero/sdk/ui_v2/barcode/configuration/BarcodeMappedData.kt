/*
 * Immutable answer of a BarcodeItemMapper, built directly or from a Map or JSONObject whose three
 * entries must all be Strings.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.common.toMap
import org.json.JSONObject

/**
 * What a [BarcodeItemMapper] answers for one barcode: the title and subtitle shown for it, and the
 * image shown beside them (an address to load, or "BARCODE_IMAGE" for the barcode's own image).
 */
public data class BarcodeMappedData(
    public val title: String,
    public val subtitle: String,
    public val barcodeImage: String,
) {
    /**
     * All three keys are required; a missing key throws NoSuchElementException.
     */
    public constructor(source: Map<String, Any?>) : this(
        title = source.getValue("title") as String,
        subtitle = source.getValue("subtitle") as String,
        barcodeImage = source.getValue("barcodeImage") as String,
    )

    /**
     * Runs toMap and then the Map constructor; besides a missing key, a null or non-String value
     * also throws, from the cast.
     */
    public constructor(json: JSONObject) : this(json.toMap())
}
