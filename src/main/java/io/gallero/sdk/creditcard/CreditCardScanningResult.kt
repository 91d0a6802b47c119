/*
 * Holds the outcome of one credit card scan: two statuses, an optional card document, and the
 * card's corners in pixel and normalized form. The map constructor reads the same keys that toJson
 * writes. close releases the card document once, and clone builds a separate copy.
 */
package io.gallero.sdk.creditcard

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CreditCardScanningResult(
        val detectionStatus: DocumentDetectionStatus,
        val scanningStatus: CreditCardScanningStatus,
        val creditCard: GenericDocument?,
        val quad: List<Point>,
        val quadNormalized: List<PointF>
) : Parcelable, AutoCloseable {

    /**
     * getValue throws if a key is missing. A creditCard equal to JSONObject.NULL becomes null.
     * Coordinates accept any Number, so an x of 12.7 becomes the Point x 12.
     */
    constructor(src: Map<String, Any?>) :
        this(
                DocumentDetectionStatus.fromJson(src.getValue("detectionStatus") as String),
                CreditCardScanningStatus.fromJson(src.getValue("scanningStatus") as String),
                if (src.getValue("creditCard") != JSONObject.NULL)
                    GenericDocument(src.getValue("creditCard") as Map<String, Any?>) else null,
                (src.getValue("quad") as List<Map<String, Any>>).map { Point((it["x"] as Number).toInt(), (it["y"] as Number).toInt()) },
                (src.getValue("quadNormalized") as List<Map<String, Any>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }
        )

    constructor(src: JSONObject) :
        this(src.toMap())

    /**
     * This flag stops a second close from closing the card document again.
     */
    private var _closed = false

    override fun close() {
        if (_closed) return
        creditCard?.close()
        _closed = true
    }

    /**
     * The card document goes through its own clone and every point is re-created, so the copy
     * shares no Point or PointF with this result.
     */
    fun clone() =
            CreditCardScanningResult(
                    detectionStatus,
                    scanningStatus,
                    creditCard?.clone(),
                    quad.map { Point(it) },
                    quadNormalized.map { PointF(it.x, it.y) }
            )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("detectionStatus", detectionStatus.toJson())
            put("scanningStatus", scanningStatus.toJson())
            // A missing card is written as JSONObject.NULL, the marker the map constructor checks
            // for.
            put("creditCard", creditCard?.toJson(config) ?: JSONObject.NULL)
            put("quad", JSONArray().apply { quad.forEach { p -> put(JSONObject().put("x", p.x).put("y", p.y)) } })
            put("quadNormalized", JSONArray().apply { quadNormalized.forEach { p -> put(JSONObject().put("x", p.x).put("y", p.y)) } })
        }
}
