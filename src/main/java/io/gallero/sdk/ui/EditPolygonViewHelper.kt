package io.gallero.sdk.ui

import android.graphics.PointF
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * Converts the edited polygon between normalized coordinates and the drawing coordinates of the
 * shown image (its size on screen, origin at the image's top left).
 */
internal class EditPolygonViewHelper : PolygonViewHelper() {

    fun setImageSize(width: Int, height: Int) = setLayout(0, 0, width, height)

    /** Writes the normalized [polygon] into [corners] in place, so edges keep their corner objects. */
    fun getDrawingPolygon(polygon: List<PointF>, corners: MutableList<PointF>) {
        while (corners.size < polygon.size) corners.add(PointF())
        polygon.forEachIndexed { i, p -> corners[i].set(toDrawingX(p.x), toDrawingY(p.y)) }
    }

    /** Writes the drawing [corners] back into the normalized points of [polygon]. */
    fun getPolygonFromDrawingPolygon(corners: List<PointF>, polygon: List<PointF>) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        if (width <= 0f || height <= 0f) return
        for (i in 0 until minOf(corners.size, polygon.size)) {
            polygon[i].set((corners[i].x - left) / width, (corners[i].y - top) / height)
        }
    }

    fun scaleLines(lines: List<LineSegmentFloat>): List<LineSegmentFloat> = lines.map {
        LineSegmentFloat(
            PointF(toDrawingX(it.start.x), toDrawingY(it.start.y)),
            PointF(toDrawingX(it.end.x), toDrawingY(it.end.y))
        )
    }

    private fun toDrawingX(x: Float) = left + x * (right - left)
    private fun toDrawingY(y: Float) = top + y * (bottom - top)
}
