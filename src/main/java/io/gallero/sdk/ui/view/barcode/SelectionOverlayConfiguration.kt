package io.gallero.sdk.ui.view.barcode

import android.graphics.Color

import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * Selection overlay of the barcode screens: the polygons and labels drawn over detected barcodes.
 * The highlighted colours stay null when no highlight colour is set.
 */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean = false,
    val automaticSelectionEnabled: Boolean = false,
    val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE,
    val polygonColor: Int = Color.WHITE,
    val textColor: Int = Color.BLACK,
    val textContainerColor: Int = Color.WHITE,
    val highlightedPolygonColor: Int? = null,
    val highlightedTextColor: Int? = null,
    val highlightedTextContainerColor: Int? = null,
)
