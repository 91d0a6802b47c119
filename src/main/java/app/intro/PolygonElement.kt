/*
 * Holds a polygon's mutable state: flat x,y coordinates that start as a unit square, a transformed
 * copy, sub-polygons, handles, flags and styles.
 */
package app.intro

class PolygonElement(
    defaultStyle: PolygonStyle
) {

    internal var defaultStyle: PolygonStyle = defaultStyle

    /**
     * Shares defaultStyle's object at first; reassigning either property later leaves the other
     * unchanged.
     */
    internal var activeStyle: PolygonStyle = defaultStyle

    private fun createDefaultPoints(): FloatArray {
        // default coordinate points form a unit square at the origin
        return floatArrayOf(
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
        )
    }

    internal fun reset() {
        // Each call makes a fresh array, so points and transformedPoints don't share storage after
        // reset.
        points = createDefaultPoints()
        transformedPoints = createDefaultPoints()
        subPolygons = emptyList()
    }

    internal var highlighted = false
    internal var enabled = false

    internal var points: FloatArray = createDefaultPoints()

    internal var transformedPoints: FloatArray = createDefaultPoints()

    internal var subPolygons: List<PolygonElement> = emptyList()

    internal var handles: List<Any> = emptyList()
}
