/*
 * Lets a SpringAnimation drive one corner coordinate: each instance reads and writes a single
 * index of BarcodeElement.points and is named after that index.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.FloatPropertyCompat

// Animates a single entry of the element's points array
class CoordinateProperty(val index: Int) : FloatPropertyCompat<BarcodeElement<*>>("coordinate$index") {
    override fun getValue(barcodeElement: BarcodeElement<*>): Float {
        return barcodeElement.points[index]
    }

    /**
     * Writes into the existing array, so the element's points change without reassigning the
     * field.
     */
    override fun setValue(barcodeElement: BarcodeElement<*>, value: Float) {
        barcodeElement.points[index] = value
    }
}
