package io.gallero.sdk.barcode

import io.gallero.common.Result

class BarcodeDocumentParserFactory : IBarcodeDocumentParserFactory {

    /**
     * Forwards directly to GalleroSdkBarcodeDocumentParser.create, so any failure comes back
     * inside the Result.
     */
    override fun create(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser> =
        GalleroSdkBarcodeDocumentParser.create(acceptedFormats)

}
