/*
 * Exposes one slot of a PolygonView's coordinates array as an animatable float property, so that a
 * separate SpringAnimation can drive each value by its index.
 */
package io.gallero.sdk.ui

import androidx.dynamicanimation.animation.FloatPropertyCompat

class PolygonCoordinateProperty(private val index: Int) : FloatPropertyCompat<PolygonView>(
    "coordinate$index"
) {
    override fun getValue(view: PolygonView): Float {
        return view.coordinates[index]
    }

    override fun setValue(view: PolygonView, value: Float) {
        view.coordinates[index] = value
    }
}
