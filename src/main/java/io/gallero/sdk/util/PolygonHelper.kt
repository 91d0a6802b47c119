/*
 * Works on four-point polygons in normalized 0..1 frame coordinates. It estimates their pixel
 * aspect ratio, builds full-frame polygons in two vertex orders, and rotates a polygon about the
 * frame centre. The companion holds only stateless functions. rotatePolygon builds a new list
 * unless it hands back its input unchanged.
 */
package io.gallero.sdk.util

import android.graphics.PointF

import java.util.Collections

class PolygonHelper constructor() {
    companion object {
        /**
         * Calculate polygon rough aspect ratio
         * Supposed polygon is a rectangle and is normalized
         * [x, y]: 0..1
         */
        @JvmStatic
        fun approximatePolygonAspectRatio(
            polygon: List<PointF>,
            frameWidth: Int,
            frameHeight: Int,
            frameOrientation: Int
        ): Float {

            // Width comes from the first edge and height from the second, so this expects the
            // vertex order of getFullPolygonСCW. Example: that polygon on a 1920x1080 frame gives
            // 1920/1080 ≈ 1.78 at orientation 0 and 1080/1920 = 0.5625 at 90.
            val width = (polygon[1].x - polygon[0].x) * frameWidth.toFloat()
            val height = (polygon[2].y - polygon[1].y) * frameHeight.toFloat()

            // Active aspect ratio depends on frame orientation.
            // If the frame is rotated by 90 or 270 degrees, the aspect ratio is inverted.
            return if (frameOrientation % 180 == 0) {
                width / height
            } else {
                height /width
            }
        }

        @JvmStatic
        fun getFullPolygon() = arrayListOf<PointF>(
            PointF(0.0f, 0.0f),
            PointF(0.0f, 1.0f),
            PointF(1.0f, 1.0f),
            PointF(1.0f, 0.0f),
        )

        @JvmStatic
        fun getFullPolygonСCW() = arrayListOf<PointF>(
            PointF(0.0f, 0.0f),
            PointF(1.0f, 0.0f),
            PointF(1.0f, 1.0f),
            PointF(0.0f, 1.0f),
        )

        @JvmStatic
        fun rotatePolygon(polygon: List<PointF>, rotation: Float = 0.0f): List<PointF> {

            val newList = mutableListOf<PointF>()

            // A polygon for which isDefault holds is returned as is, as the same list instance.
            if (!polygon.isDefault()) {
                val rotationRad = (rotation * 3.141592653589793 / 180).toFloat()
                for (point in polygon) {
                    // Rotates each point about the centre (0.5, 0.5) in y-down coordinates. For 90
                    // degrees, (0,0) maps to (1,0) and (1,0) maps to (1,1), a clockwise turn on
                    // screen.
                    val px =
                        0.5f + (point.x - 0.5f) * Math.cos(rotationRad.toDouble()).toFloat() + (0.5f - point.y) * Math.sin(
                            rotationRad.toDouble()
                        ).toFloat()
                    val py =
                        0.5f + (point.y - 0.5f) * Math.cos(rotationRad.toDouble()).toFloat() + (point.x - 0.5f) * Math.sin(
                            rotationRad.toDouble()
                        ).toFloat()
                    newList.add(PointF(px, py))
                }
                // Shifts the vertex order by whole quarter turns, each step moving the last
                // element to the front. A 90-degree rotation shifts by one, and fractions such as
                // 45 truncate to zero.
                Collections.rotate(newList, (rotation / 90).toInt())
            } else {
                return polygon
            }
            return newList
        }

    }
}
