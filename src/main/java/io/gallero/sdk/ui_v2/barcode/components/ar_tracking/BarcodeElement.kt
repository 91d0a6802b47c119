/*
 * Tracks one barcode's drawing state: the detected item, its style, draw and highlight flags,
 * optional attached data, and corner coordinates that spring animations update in place through
 * CoordinateProperty.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension

class BarcodeElement<T>(
    var barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle
) {
    var shouldDrawPolygon = false
    var shouldHighlight = false
    var data: T? = null
    var polygon: List<PointF> = listOf()

    // Corners of the unit square as x/y pairs
    private fun getDefaultArray(): FloatArray{
        return floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    }

    /**
     * Holds x then y for each of four corners, starting at the unit square, so indices 0 to 7
     * exist for CoordinateProperty.
     */
    var points: FloatArray = getDefaultArray()
    var animationPoints: FloatArray = getDefaultArray()

    var animators: List<SpringAnimation> = listOf()

    override fun hashCode(): Int {
        // Uses text with extension plus format name, the same key as toString, so equal barcodes
        // in one format hash alike.
        return "${barcodeItem.textWithExtension}_${barcodeItem.format.name}".hashCode()
    }

    override fun toString(): String {
        return "${barcodeItem.textWithExtension}_${barcodeItem.format.name}"
    }
}
