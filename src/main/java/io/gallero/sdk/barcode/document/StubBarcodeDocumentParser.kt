package io.gallero.sdk.barcode.document

import license.LicenseFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Parses nothing; always returns null after the license check, which is skipped when sapManager is
 * null.
 */
class StubBarcodeDocumentParser(private val sapManager: SapManager?) : BarcodeDocumentParser {

    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

}
