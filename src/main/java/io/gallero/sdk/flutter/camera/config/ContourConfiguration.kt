/*
 * Describes contour drawing with string colors, float widths and radius, and two on/off flags.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * No parameter has a default, so each one must be passed, even if only as null.
 */
@Keep
data class ContourConfiguration(
    var showPolygonInManualMode: Boolean?,
    var strokeColor: String?,
    var strokeOkColor: String?,
    var fillColor: String?,
    var fillOkColor: String?,
    var autoSnapProgressStrokeColor: String?,
    var strokeWidth: Float?,
    var autoSnapProgressStrokeWidth: Float?,
    var cornerRadius: Float?,
    var autoSnapProgressEnabled: Boolean?,
)
