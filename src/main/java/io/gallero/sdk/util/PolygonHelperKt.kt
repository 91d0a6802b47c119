/*
 * Helpers for polygons held as PointF lists. They compare a polygon with PolygonHelper's full
 * polygons, test two polygons for closeness point by point, and convert between flat x,y Double
 * lists and PointF lists.
 */
@file:JvmName("PolygonHelperKt")

package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.sqrt

private fun arePointsEqual(p1: PointF, p2: PointF) = p1.x == p2.x && p1.y == p2.y

/**
 * Needs exactly four points equal, in the same order and from the same start, to either full
 * polygon.
 */
fun List<PointF>.isDefault(): Boolean =
    this.size == 4 && indices.all { index -> arePointsEqual(this[index], PolygonHelper.getFullPolygon()[index]) } ||
            this.size == 4 && indices.all { index ->
                arePointsEqual(
                    this[index],
                    PolygonHelper.getFullPolygonСCW()[index]
                )
            }

/**
 * @epsilon represents normalized value of the threshold to count the polygon as similar
 */
fun List<PointF>.isSimilarWithThreshold(polygon: List<PointF>, epsilon: Float = 0.005f): Boolean {
    // Lists of different sizes never match, while two empty lists do.
    if (this.size != polygon.size) {
        return false
    }
    return this.zip(polygon).all { (point, other) ->
        val dx = point.x - other.x
        val dy = point.y - other.y
        // Euclidean distance per pair, e.g. dx 0.003 and dy 0.004 give 0.005, which passes the
        // default.
        sqrt(dy * dy + dx * dx) <= epsilon
    }
}

// convert coordinates array to list of PointF
fun List<Double>.coordinatesToPoints(): List<PointF> {
    val points = mutableListOf<PointF>()
    // Reads pairs, so [1, 2, 3, 4] gives (1, 2) and (3, 4).
    for (i in 0..this.size - 1 step 2) {
        points.add(PointF(this[i].toFloat(), this[i + 1].toFloat()))
    }
    return points
}

// convert list of PointF to coordinates array
fun List<PointF>.pointsToCoordinates(): List<Double> {
    // The output is twice the input length, in x, y order.
    val coordinates = mutableListOf<Double>()
    for (i in 0..this.size - 1) {
        coordinates.add(this[i].x.toDouble())
        coordinates.add(this[i].y.toDouble())
    }
    return coordinates
}
