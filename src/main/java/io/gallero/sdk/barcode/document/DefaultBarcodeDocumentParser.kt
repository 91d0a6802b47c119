package io.gallero.sdk.barcode.document

import io.gallero.barcode.JniBarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument

class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    private val jniParser = JniBarcodeDocumentParser()

    /**
     * Returns null when the input matches none of the accepted formats, as the nullable result
     * allows.
     */
    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        return jniParser.parseDocument(input, acceptedFormats)
    }
}
