package io.gallero.sdk.barcode

/**
 * The extension is added after a single space only when it is non-empty, so "012345" with "12"
 * becomes "012345 12".
 */
val BarcodeItem.textWithExtension: String
    get() = if (upcEanExtension.isNotEmpty()) "$text $upcEanExtension" else text
