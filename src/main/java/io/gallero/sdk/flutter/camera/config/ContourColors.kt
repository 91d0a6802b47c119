/*
 * Holds fixed eight-digit hex color strings for contour strokes, fills and auto-snap progress.
 */
package io.gallero.sdk.flutter.camera.config

object ContourColors {
    const val STROKE = "#FFFFFFFF"
    const val STROKE_OK = "#000000FF"
    const val FILL = "#00000000"
    const val FILL_OK = "#000000FF"
    const val AUTO_SNAP_PROGRESS_STROKE = "#000000FF"
}
