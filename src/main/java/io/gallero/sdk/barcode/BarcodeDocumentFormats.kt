/*
 * Holds the catalogue of barcode document formats and, for each, the barcode symbologies it can be
 * encoded in. The instance class carries no state: clone, default and both converting constructors
 * all give a fresh empty instance, and toJson writes an empty object, so a JSON round trip loses
 * nothing. The shared data lives in the companion object. There, all is the default
 * accepted-format list for BarcodeDocumentParser.setConfiguration, and documentBarcodeFormats
 * pairs each of the eleven entries in all with its symbologies.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class BarcodeDocumentFormats(): Parcelable {

    /**
     * With no properties to copy, a new instance is equivalent to this one.
     */
    fun clone(): BarcodeDocumentFormats {
        return BarcodeDocumentFormats()
    }

    /**
     * The result is always an empty JSONObject, and config has no effect on the output.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        return json
    }

    companion object {
        /**
         * Passing this list, or using the setConfiguration default, makes every listed document
         * format accepted.
         */
        @JvmStatic
        val all: List<BarcodeDocumentFormat> = listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC,
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE
        )

        /**
         * Lookup from a document format to the symbologies it may appear in. For example,
         * BOARDING_PASS maps to PDF_417, AZTEC and QR_CODE, while GS1 spans fifteen symbologies.
         * PDF_417 serves several document formats, so going from a symbology back to a document
         * format is not unique.
         */
        @JvmStatic
        val documentBarcodeFormats: Map<BarcodeDocumentFormat, List<BarcodeFormat>> = mapOf(
            BarcodeDocumentFormat.AAMVA to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.ID_CARD_PDF_417 to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.SEPA to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.DE_MEDICAL_PLAN to listOf(BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.BOARDING_PASS to listOf(
                BarcodeFormat.PDF_417,
                BarcodeFormat.AZTEC,
                BarcodeFormat.QR_CODE
            ),
            BarcodeDocumentFormat.VCARD to listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.SWISS_QR to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.GS1 to listOf(
                BarcodeFormat.CODE_128,
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.GS1_COMPOSITE,
                BarcodeFormat.ITF,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
            ),
            BarcodeDocumentFormat.HIBC to listOf(
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_128,
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE
            ),
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE to listOf(BarcodeFormat.PDF_417)
        )

        @JvmStatic
        fun default(): BarcodeDocumentFormats {
            // Each call builds a new instance rather than returning a shared one.
            return BarcodeDocumentFormats()
        }
    }

    /**
     * The map's entries are not read, so the result matches the no-argument constructor.
     */
    constructor(source: Map<String, Any?>) : this() {
    }

    /**
     * Converts the JSON to a map and delegates, so any object, including {}, yields the same empty
     * instance.
     */
    constructor(json: JSONObject) : this(toMap(json)) {
    }

}
