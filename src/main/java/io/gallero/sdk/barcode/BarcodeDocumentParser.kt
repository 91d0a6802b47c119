/*
 * Contract for parsing raw barcode text into a document, limited to a replaceable set of accepted
 * document formats.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

interface BarcodeDocumentParser {

    fun parse(rawString: String) : Result<BarcodeDocumentParserResult>

    fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<Unit>

    fun copyCurrentAcceptedFormats(): List<BarcodeDocumentFormat>

}
