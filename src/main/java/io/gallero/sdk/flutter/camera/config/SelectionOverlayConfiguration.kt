/*
 * Holds mutable settings for the barcode selection overlay: whether it is shown, the label text
 * format, an optional loading text, and colour strings for normal and highlighted polygons,
 * strokes, text and text containers.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SelectionOverlayConfiguration(
    var overlayEnabled: Boolean = false,
    var textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    var loadingText: String? = null,

    var polygonColor: String = "#00CFA633",
    var strokeColor: String = "#00CFA6CC",

    var highlightedPolygonColor: String = "#C81A3C33",
    var highlightedStrokeColor: String = "#C81A3CCC",

    var textContainerColor: String = "#00CFA6CC",
    var textColor: String = "#000000",

    var highlightedTextColor: String = "#FFFFFF",
    var highlightedTextContainerColor: String = "#C81A3CCC",
)
