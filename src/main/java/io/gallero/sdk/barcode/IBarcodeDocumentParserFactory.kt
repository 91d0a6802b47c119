/*
 * A caller that passes no list gets every format in BarcodeDocumentFormats.all.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

/**
 * Creates barcode document parsers for the given accepted formats.
 */
interface IBarcodeDocumentParserFactory {
    fun create(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<BarcodeDocumentParser>
}
