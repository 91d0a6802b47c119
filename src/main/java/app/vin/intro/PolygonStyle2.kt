package app.vin.intro

import androidx.compose.ui.graphics.Color

/**
 * Defines the style in order to draw a polygon.
 *
 * @param drawPolygon - defines whether polygon should be rendered or not
 * @param useFill - defines whether either outline or polygon fill color should be applied
 * @param cornerRadius - corner radius of the polygon
 * @param strokeWidth - stroke width
 * @param strokeColor - color for polygon stroke
 * @param fillColor - color to be used for polygon fill
 */
internal data class PolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean
)
