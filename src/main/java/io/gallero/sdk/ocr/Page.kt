/*
 * Top level of the OCR tree as a parcelable data class. It is built from a map or JSONObject, and
 * toJson writes the same keys the map constructor reads.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class Page(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val blocks: List<Block>,
) : OcrElement(), Parcelable {

    /**
     * Every key is required: getValue throws NoSuchElementException when one is missing, and a
     * wrong type throws ClassCastException. Any Number is accepted, so an integer confidence of 1
     * becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map { point ->
            point as Map<String, Any?>
            // Each point must be a map with numeric x and y; {x: 3, y: 4.5} gives PointF(3f,
            // 4.5f).
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        blocks = (source.getValue("blocks") as List<Any?>).map { block ->
            Block(
                source = block as Map<String, Any?>
            )
        }.toList(),
    )

    constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    /**
     * copy alone would share the mutable PointF objects and the nested blocks.
     */
    override fun clone(): Page =
        copy(
            roi = roi.map {
                PointF(
                    it.x,
                    it.y
                )
            },
            blocks = blocks.map { it.clone() }
        )

    /**
     * This value is kept out of the parcel; its initializer sets it again on each instance.
     */
    @IgnoredOnParcel
    override val _type = "Page"

    /**
     * Page itself ignores config and passes it to each block's toJson.
     */
    override fun toJson(
        config: ToJsonConfiguration,
    ): JSONObject =
        JSONObject().also { dic ->
            dic.put(
                "_type",
                _type
            )
            dic.put(
                "text",
                text
            )
            dic.put(
                "confidence",
                confidence
            )
            // Points are written as {"x", "y"} objects, the shape the map constructor reads.
            dic.put(
                "roi",
                JSONArray().also { array ->
                    roi.forEach { point ->
                        array.put(
                            JSONObject().put("x", point.x).put("y", point.y)
                        )
                    }
                }
            )
            dic.put(
                "blocks",
                JSONArray().also { array ->
                    blocks.forEach { block ->
                        array.put(block.toJson(config))
                    }
                }
            )
        }
}
