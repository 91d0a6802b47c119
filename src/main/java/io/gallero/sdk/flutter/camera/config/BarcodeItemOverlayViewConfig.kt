/*
 * Describes how one barcode's overlay is drawn: its text, the text format, and colors for both the
 * normal and highlighted states.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * barcodeUuid is the only field without a default, so every instance must be given one. Every
 * other field defaults to null and can be reassigned later.
 */
@Keep
data class BarcodeItemOverlayViewConfig(
    var text: String? = null,
    var polygonColor: String? = null,
    var strokeColor: String? = null,
    var highlightedPolygonColor: String? = null,
    var highlightedStrokeColor: String? = null,
    var textContainerColor: String? = null,
    var textColor: String? = null,
    var highlightedTextColor: String? = null,
    var highlightedTextContainerColor: String? = null,
    var textFormat: BarcodeOverlayTextFormat? = null,
    var barcodeUuid: String
)
