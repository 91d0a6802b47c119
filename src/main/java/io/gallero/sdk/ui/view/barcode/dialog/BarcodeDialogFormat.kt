package io.gallero.sdk.ui.view.barcode.dialog

/**
 * Barcode text format (apply in the barcode dialog):
 *
 * [BarcodeDialogFormat.CODE]                -> "Barcode Content"
 *
 * [BarcodeDialogFormat.TYPE_AND_CODE]       -> "Barcode Format: Barcode Content"
 */
enum class BarcodeDialogFormat {
    /**
     * Shows only each barcode's text.
     */
    CODE,
    /**
     * Prefixes each text with its format name.
     */
    TYPE_AND_CODE
}
