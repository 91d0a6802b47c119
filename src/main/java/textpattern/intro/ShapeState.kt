/*
 * Holds mutable shape data; path starts as one unit square, and clear() empties path and points
 * but keeps enabled and style.
 */
package textpattern.intro

import android.graphics.PointF
import app.intro.PolygonStyle

/**
 * Mutable state of a shape: its style, points and path.
 */
internal class ShapeState(
    defaultStyle: PolygonStyle
) {
    var enabled: Boolean = false
    var style: PolygonStyle = defaultStyle
    var points: List<List<PointF>> = emptyList()
    var path: List<FloatArray> = listOf(corners())

    /**
     * Four x,y pairs, one for each corner of the unit square.
     */
    fun corners() = floatArrayOf(
        0f, 0f,
        1f, 0f,
        1f, 1f,
        0f, 1f
    )

    fun clear() {
        path = emptyList()
        points = emptyList()
    }
}
