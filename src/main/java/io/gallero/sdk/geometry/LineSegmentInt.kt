package io.gallero.sdk.geometry

import android.graphics.Point
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Define the segment line represents between two points
 *
 * @property start start point of the segment line
 * @property end end point of the segment line
 */
@Keep
@Parcelize
data class LineSegmentInt(
    val start: Point,
    val end: Point
) : Parcelable {

    /**
     * Creates copy of [LineSegmentInt]
     */
    @Keep
    fun clone() = LineSegmentInt(Point(start), Point(end))

    /**
     * Converts segment line into [JSONObject]
     *
     * @param config JSON export configuration
     * @return represents of segment line of [LineSegmentInt] as [JSONObject]
     * @throws JSONException may be errors during parsing [LineSegmentInt] fields from [LineSegmentInt]
     */
    @Throws(JSONException::class)
    @Keep
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // Writes x and y as nested objects; the Map constructor reads back exactly these
            // "start"/"end" keys with "x"/"y" inside.
            put("start", JSONObject().apply {
                put("x", start.x)
                put("y", start.y)
            })
            put("end", JSONObject().apply {
                put("x", end.x)
                put("y", end.y)
            })
        }

    /**
     * Creates [LineSegmentInt] from [JSONObject]
     * @param json the [JSONObject] the fields to be taken from
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Creates [LineSegmentInt] from [Map]
     * @param source the [Map] the fields to be taken from
     */
    constructor(source: Map<String, Any?>) : this(
        start = ((source.getValue("start")).let {
            (it as Map<String, Any?>).let { points ->
                val x = (points["x"] as Number).toInt()
                // A missing or non-numeric "y" fails the cast and throws; toInt() truncates, so
                // 3.9 becomes 3.
                val y = (points["y"] as Number).toInt()
                // Builds a fresh Point, so the segment never shares a Point with the parsed map.
                Point(x, y)
            }
        }),
        end = ((source.getValue("end")).let {
            (it as Map<String, Any?>).let { points ->
                val x = (points["x"] as Number).toInt()
                // The end point follows the same rules as start: both keys are required, and
                // getValue throws when "end" is absent.
                val y = (points["y"] as Number).toInt()
                Point(x, y)
            }
        }),
    )

}
