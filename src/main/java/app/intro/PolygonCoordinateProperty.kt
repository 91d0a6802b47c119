/*
 * Lets physics animations drive one entry of a PolygonElement's points array, which is read and
 * written in place.
 */
package app.intro

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * A polygon element coordinate value as physics animatable property.
 */
class PolygonCoordinateProperty(
    private val index: Int
) : FloatPropertyCompat<PolygonElement>("coordinate$index") {

    override fun getValue(polygonElement: PolygonElement): Float {
        // Index 3 reads the second point's y, since points are stored as x,y pairs.
        return polygonElement.points[index]
    }

    override fun setValue(polygonElement: PolygonElement, value: Float) {
        polygonElement.points[index] = value
    }
}
