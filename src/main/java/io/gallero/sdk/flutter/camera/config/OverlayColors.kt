package io.gallero.sdk.flutter.camera.config

/**
 * Colors are hex strings in #RRGGBBAA form, alpha last; a 33 alpha gives 20% and CC gives 80%, as
 * the entries note. Text colors have no alpha byte and stay opaque.
 */
object OverlayColors {
    /** Default polygon color, 20% opacity  */
    const val POLYGON = "#00CFA633"

    /** Default polygon stroke color, 80% opacity  */
    const val STROKE = "#00CFA6CC"

    /** Default polygon text color, black color  */
    const val TEXT = "#000000"

    /** Default polygon text container color, 80% opacity  */
    const val TEXT_CONTAINER = "#00CFA6CC"

    /** Default highlighted polygon color, 20% opacity  */
    const val HIGHLIGHTED_POLYGON = "#C81A3C33"

    /** Default highlighted polygon stroke color, 80% opacity  */
    const val HIGHLIGHTED_STROKE = "#C81A3CCC"

    /** Default highlighted polygon text color, white color  */
    const val HIGHLIGHTED_TEXT = "#FFFFFF"

    /** Default highlighted polygon text container color, 80% opacity  */
    const val HIGHLIGHTED_TEXT_CONTAINER = "#C81A3CCC"
}
