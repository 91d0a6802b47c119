package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import Z0.A0_2

/**
 * drawPolygon is the only mutable field, so it can be toggled after creation while the other
 * settings stay fixed.
 */
data class BarcodePolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val useFillHighlighted: Boolean,
    val cornerHighlightedRadius: Float,
    val strokeHighlightedWidth: Float,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: A0_2,
    val strokeHighlightedColor: A0_2,
    val fillColor: A0_2,
    val fillHighlightedColor: A0_2,
    val shouldDrawShadows: Boolean
    )
