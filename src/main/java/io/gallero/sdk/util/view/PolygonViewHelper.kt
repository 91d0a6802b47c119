/*
 * Converts normalized polygon corners into view pixels, using layout bounds that setLayout stores
 * and that must be set before polygonToPoints is called; until then every bound is 0 and all
 * points map to the origin. Line keeps a line in implicit form for intersections and point
 * distances. Edge bundles one polygon edge with its neighbours' far points and three reusable Line
 * objects.
 */
package io.gallero.sdk.util.view

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Maps normalized polygons (0..1) onto a view's layout rectangle, and holds the line and edge
 * geometry the polygon editors drag.
 */
open class PolygonViewHelper {
    protected var left = 0
    protected var top = 0
    protected var right = 0
    protected var bottom = 0

    fun setLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /** Writes the polygon's points as x,y pairs in layout pixels into [points]. */
    fun polygonToPoints(polygon: List<PointF>, points: FloatArray) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        // Stops at whichever is shorter, so neither array is overrun. For example, 4 corners with
        // a 6-float array fill only 3 pairs. With left 20 and a width of 1000, an x of 0.5 becomes
        // 520.
        for (i in 0 until minOf(polygon.size, points.size / 2)) {
            points[2 * i] = left + polygon[i].x * width
            points[2 * i + 1] = top + polygon[i].y * height
        }
    }

    /** A line through two points as a*x + b*y + c = 0. */
    class Line {
        var a = 0f
        var b = 0f
        var c = 0f

        fun calculateLine(p1: PointF, p2: PointF) {
            // For p1 (0,0) and p2 (2,2), a is 2, b is -2 and c is 0, which gives 2x - 2y = 0, the
            // line y = x.
            a = p2.y - p1.y
            b = p1.x - p2.x
            c = -(a * p1.x + b * p1.y)
        }

        /** NaN coordinates when the lines are parallel. */
        fun getIntersectionPoint(other: Line): PointF {
            val det = a * other.b - other.a * b
            // A zero determinant means the lines are parallel or identical; a line built from two
            // equal points also gives zero.
            if (det == 0f) return PointF(Float.NaN, Float.NaN)
            return PointF((b * other.c - other.b * c) / det, (other.a * c - a * other.c) / det)
        }

        fun getDistanceToPoint(point: PointF): Double {
            val norm = sqrt((a * a + b * b).toDouble())
            // Two equal points give a = b = 0, which would divide by zero, so such a line is
            // reported as infinitely far from every point.
            if (norm == 0.0) return Double.MAX_VALUE
            return abs(a * point.x + b * point.y + c) / norm
        }
    }

    /**
     * An edge from pointA to pointB; pointFarA and pointFarB are the far ends of the two
     * neighbouring edges, along which the edge's ends slide.
     */
    class Edge {
        var pointA = PointF()
        var pointB = PointF()
        var pointFarA = PointF()
        var pointFarB = PointF()
        var isDetectedLine = false
        var prevX = 0f
        var prevY = 0f
        val lineA = Line()
        val lineB = Line()
        val edgeLine = Line()

        /** The middle of the edge, where its handle is drawn. */
        val handle: PointF
            get() = PointF((pointA.x + pointB.x) / 2f, (pointA.y + pointB.y) / 2f)

        val angleInDegrees: Float
            get() = Math.toDegrees(atan2((pointB.y - pointA.y).toDouble(), (pointB.x - pointA.x).toDouble())).toFloat()

        /**
         * Ties count as horizontal, so an edge from (0,0) to (3,3) is horizontal.
         */
        val isHorizontal: Boolean
            get() = abs(pointB.x - pointA.x) >= abs(pointB.y - pointA.y)
    }
}
