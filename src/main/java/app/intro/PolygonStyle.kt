/*
 * Groups a polygon's drawing options; only drawPolygon can change after construction.
 */
package app.intro

import androidx.compose.ui.graphics.Color

data class PolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean
)
