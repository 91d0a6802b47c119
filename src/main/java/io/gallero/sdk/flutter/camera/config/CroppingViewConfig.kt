/*
 * Holds cropping view styling, and every property stays null until it is set.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
class CroppingViewConfig {

    var anchorPointsColor: String? = null
    var edgeColor: String? = null
    var edgeColorOnLine: String? = null
    var edgeLineWidth: Float? = null

    var borderInsets: Inset? = null

    /**
     * Fixed hex color strings, reachable without an instance.
     */
    companion object {
        const val ANCHOR_POINTS = "#000000FF"
        const val EDGE = "#000000FF"
        const val EDGE_ON_LINE = "#000000FF"
    }
}
