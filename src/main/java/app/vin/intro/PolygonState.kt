package app.vin.intro

import android.graphics.PointF

/**
 * Holds the polygon points, the pending points and the style used to draw them.
 */
internal class PolygonState(defaultStyle: PolygonStyle) {
    /**
     * Style to draw polygons
     */
    var style: PolygonStyle = defaultStyle

    // Corners of the unit square as x/y pairs
    fun unitSquare(): FloatArray {
        return floatArrayOf(
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
        )
    }

    /**
     * Points start as one unit square, not empty, so something can be drawn before any real
     * polygon arrives.
     */
    var points: List<List<PointF>> = listOf(unitSquare().toList().chunked(2).map { PointF(it[0], it[1]) })

    var pendingPoints: List<FloatArray> = emptyList()

    var isComplete = false

    /**
     * Reset clears to empty, not back to the unit square, and leaves complete and style unchanged.
     */
    fun reset() {
        points = emptyList()
        pendingPoints = emptyList()
    }

}
