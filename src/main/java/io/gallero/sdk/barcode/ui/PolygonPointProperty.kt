/*
 * Lets a spring animation drive one float of a barcode element's points by a fixed index, reading
 * and writing that slot in place.
 */
package io.gallero.sdk.barcode.ui

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * Exposes one slot of a barcode element's drawn points to SpringAnimation; index must be 0 to 7.
 */
class PolygonPointProperty(private val index: Int) : FloatPropertyCompat<BarcodePolygonsView.BarcodeElement>(
    "point$index"
) {
    override fun getValue(element: BarcodePolygonsView.BarcodeElement): Float = element.points[index]

    override fun setValue(element: BarcodePolygonsView.BarcodeElement, value: Float) {
        // The write goes straight into the element's points, so the element's drawn shape changes
        // on every animation step.
        element.points[index] = value
    }
}
