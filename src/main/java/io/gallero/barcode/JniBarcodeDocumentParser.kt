/*
 * Thin Kotlin wrapper whose public parseDocument passes the input string and the accepted barcode
 * document formats unchanged to a native parse call and returns its GenericDocument.
 */
package io.gallero.barcode

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.GenericDocument

/**
 * JNI interface for the native Barcode Document Parser.
 *
 */
class JniBarcodeDocumentParser {
    private external fun parse(
            input: String,
            acceptedFormats: List<BarcodeDocumentFormat>
    ): GenericDocument

    fun parseDocument(
            input: String,
            acceptedFormats: List<BarcodeDocumentFormat>
    ): GenericDocument {
        return this.parse(input, acceptedFormats)
    }
}
