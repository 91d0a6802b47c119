package io.gallero.sdk.barcode.ui

/**
 * Selects which text, if any, is drawn beside each barcode.
 */
enum class BarcodeOverlayTextFormat {
    /**
     * Do not show any text.
     */
    NONE,

    /**
     * Display just the barcode's text.
     */
    CODE,

    /**
     * Display the barcode's text and its type.
     */
    CODE_AND_TYPE
}
