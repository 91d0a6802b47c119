/*
 * Holds the barcode scanner's settings as one mutable, parcelable data class, with a default for
 * every field. An instance comes from the primary constructor, from a string-keyed map, or from a
 * JSONObject that is first turned into a map and passed to the map constructor. toJson writes each
 * field back under the same key the map constructor reads, converting enums and format lists
 * through their own toJson. A missing key falls back to the same default the primary constructor
 * uses, so a partial map overrides only the fields it names. clone copies the object and gives the
 * copy its own format lists.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties, so each field
 * added there is also carried through a Parcel. All fields are vars, so callers can change an
 * instance after building it.
 */
@Suppress("unused")
@Parcelize
data class BarcodeScannerConfiguration(
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = listOf(
        BarcodeDocumentFormat.AAMVA,
        BarcodeDocumentFormat.BOARDING_PASS,
        BarcodeDocumentFormat.DE_MEDICAL_PLAN,
        BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
        BarcodeDocumentFormat.ID_CARD_PDF_417,
        BarcodeDocumentFormat.SEPA,
        BarcodeDocumentFormat.SWISS_QR,
        BarcodeDocumentFormat.VCARD,
        BarcodeDocumentFormat.GS1,
        BarcodeDocumentFormat.HIBC
    ),
    var onlyAcceptDocuments: Boolean = false,
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,
    var barcodesRegexFilter: String = "",
    var minimumSizeScore: Double = 0.0,
    var minimumTextLength: Int = 0,
    var maximumTextLength: Int = 0,
    var minimum1DBarcodesQuietZone: Int = 10,
    var stripCheckDigits: Boolean = false,
    var useIATA2OF5Checksum: Boolean = true,
    var useCode11Checksum: Boolean = true,
    var barcodeFormats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AZTEC,
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.DATABAR,
        BarcodeFormat.DATABAR_EXPANDED,
        BarcodeFormat.DATABAR_LIMITED,
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.ITF,
        BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.PDF_417,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E
    ),
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm = MsiPlesseyChecksumAlgorithm.MOD_10,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
    var lowPowerMode: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var returnBarcodeImage: Boolean = true
) : Parcelable {

    // Each call to default builds a new instance, so callers that change the result do not affect
    // one another.
    companion object {
        /**
         * JvmStatic lets Java code call BarcodeScannerConfiguration.default() directly instead of
         * going through Companion.
         */
        @JvmStatic
        fun default() = BarcodeScannerConfiguration()
    }

    // A field is read only when its key is present. Otherwise the literal here is used, which
    // mirrors the primary constructor's default, so a change to any default has to be made in both
    // places. A present key holding null or a value of another type fails its cast and throws.
    // Numeric fields accept any Number: a minimumSizeScore of 1 becomes 1.0, and a
    // minimumTextLength of 3.7 becomes 3 because toInt truncates. The list casts are unchecked, so
    // a non-string element only fails inside the map call that passes it to fromJson.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any>) : this(
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats"))
            (source["extractedDocumentFormats"] as List<String>).map { BarcodeDocumentFormat.fromJson(it) }
        else listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC
        ),
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments"))
            source["onlyAcceptDocuments"] as Boolean
        else false,
        extensions = if (source.containsKey("extensions"))
            UpcEanExtensionBehavior.fromJson(source["extensions"] as String)
        else UpcEanExtensionBehavior.ALLOW_ANY,
        barcodesRegexFilter = if (source.containsKey("barcodesRegexFilter"))
            source["barcodesRegexFilter"] as String
        else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore"))
            (source["minimumSizeScore"] as Number).toDouble()
        else 0.0,
        minimumTextLength = if (source.containsKey("minimumTextLength"))
            (source["minimumTextLength"] as Number).toInt()
        else 0,
        maximumTextLength = if (source.containsKey("maximumTextLength"))
            (source["maximumTextLength"] as Number).toInt()
        else 0,
        minimum1DBarcodesQuietZone = if (source.containsKey("minimum1DBarcodesQuietZone"))
            (source["minimum1DBarcodesQuietZone"] as Number).toInt()
        else 10,
        stripCheckDigits = if (source.containsKey("stripCheckDigits"))
            source["stripCheckDigits"] as Boolean
        else false,
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum"))
            source["useIATA2OF5Checksum"] as Boolean
        else true,
        useCode11Checksum = if (source.containsKey("useCode11Checksum"))
            source["useCode11Checksum"] as Boolean
        else true,
        barcodeFormats = if (source.containsKey("barcodeFormats"))
            (source["barcodeFormats"] as List<String>).map { BarcodeFormat.fromJson(it) }
        else listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.ITF,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E
        ),
        msiPlesseyChecksumAlgorithm = if (source.containsKey("msiPlesseyChecksumAlgorithm"))
            MsiPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String)
        else MsiPlesseyChecksumAlgorithm.MOD_10,
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat"))
            AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String)
        else AustraliaPostCustomerFormat.ALPHA_NUMERIC,
        lowPowerMode = if (source.containsKey("lowPowerMode"))
            source["lowPowerMode"] as Boolean
        else false,
        gs1Handling = if (source.containsKey("gs1Handling"))
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        else Gs1Handling.PARSE,
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage"))
            source["returnBarcodeImage"] as Boolean
        else true
    )

    // The object is converted with toMap, and the result goes through the map constructor's key
    // checks and defaults.
    constructor(json: JSONObject) : this(json.toMap())

    // Copies with fresh list instances so the clone does not share lists with this object
    fun clone() = this.copy(
        extractedDocumentFormats = extractedDocumentFormats.map { it },
        barcodeFormats = barcodeFormats.map { it }
    )

    // Every field is always written, even when it still holds its default value.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // Inside this initializer, the name still refers to the property. A local val is not in
        // scope in its own initializer, and JSONArray has no member with that name, so the local
        // shadows the property only after this statement.
        val extractedDocumentFormats: JSONArray = JSONArray().apply {
            extractedDocumentFormats.forEach {
                // Each format is written in its toJson form, and the list order is kept.
                put(it.toJson())
            }
        }
        // The keys written here are the same ones the map constructor reads, so the map
        // constructor finds every field under the name it expects.
        json.put("extractedDocumentFormats", extractedDocumentFormats)
        json.put("onlyAcceptDocuments", onlyAcceptDocuments)
        // Enum fields are written through their toJson, which is the form the matching fromJson in
        // the map constructor reads back.
        json.put("extensions", extensions.toJson())
        json.put("barcodesRegexFilter", barcodesRegexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        json.put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
        json.put("stripCheckDigits", stripCheckDigits)
        json.put("useIATA2OF5Checksum", useIATA2OF5Checksum)
        json.put("useCode11Checksum", useCode11Checksum)
        // The property is read here in the same way as for extractedDocumentFormats above, because
        // the local val is not yet in scope.
        val barcodeFormats: JSONArray = JSONArray().apply {
            barcodeFormats.forEach {
                put(it.toJson())
            }
        }
        json.put("barcodeFormats", barcodeFormats)
        json.put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
        json.put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
        json.put("lowPowerMode", lowPowerMode)
        json.put("gs1Handling", gs1Handling.toJson())
        // returnBarcodeImage is written last. JSONObject does not promise to keep key order, so
        // readers should look up fields by key.
        json.put("returnBarcodeImage", returnBarcodeImage)
        return json
    }
}
