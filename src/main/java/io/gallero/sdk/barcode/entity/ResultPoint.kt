/*
 * distance is the Euclidean √(dx² + dy²); for example, (0,0) to (3,4) gives √25 = 5.
 */
package io.gallero.sdk.barcode.entity

import kotlin.math.sqrt

/** A point of a scanned barcode, in frame coordinates. */
data class ResultPoint(val x: Float, val y: Float) {
    companion object {
        /** The straight-line distance between two points. */
        @JvmStatic
        fun distance(a: ResultPoint, b: ResultPoint): Float {
            val dx = a.x - b.x
            val dy = a.y - b.y
            return sqrt(dx * dx + dy * dy)
        }
    }
}
