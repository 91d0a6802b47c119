/*
 * Converts barcode scanner settings between the SDK's own enums and configuration classes and
 * their JSON counterparts, in both directions. Each enum conversion is a `when` over the
 * constants, and most of them have no else branch, so adding a constant to either side stops
 * compilation until a branch is written. Several mappings lose information: some SDK constants
 * have no JSON form and become null, four engine modes collapse into one, and the JSON NONE
 * constants for checksum and GS1 handling become null on the SDK side. The two configuration
 * mappers build on these enum helpers and on the color helpers, and fill in SDK defaults wherever
 * a JSON field is null.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.graphics.Color
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDialogFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.JsonConfirmationDialogConfiguration
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat

// NONE has no JSON counterpart and maps to null
fun BarcodeFormat.toJsonV1(): JsonBarcodeFormat? = when (this) {
    // Every constant except NONE maps to the JSON constant of the same name. A round trip through
    // toJsonV1 and then toSdk returns the starting value for all of them. NONE cannot be
    // represented in JSON at all.
    BarcodeFormat.AZTEC -> JsonBarcodeFormat.AZTEC
    BarcodeFormat.CODABAR -> JsonBarcodeFormat.CODABAR
    BarcodeFormat.CODE_39 -> JsonBarcodeFormat.CODE_39
    BarcodeFormat.CODE_93 -> JsonBarcodeFormat.CODE_93
    BarcodeFormat.CODE_128 -> JsonBarcodeFormat.CODE_128
    BarcodeFormat.DATA_MATRIX -> JsonBarcodeFormat.DATA_MATRIX
    BarcodeFormat.EAN_8 -> JsonBarcodeFormat.EAN_8
    BarcodeFormat.EAN_13 -> JsonBarcodeFormat.EAN_13
    BarcodeFormat.ITF -> JsonBarcodeFormat.ITF
    BarcodeFormat.PDF_417 -> JsonBarcodeFormat.PDF_417
    BarcodeFormat.QR_CODE -> JsonBarcodeFormat.QR_CODE
    BarcodeFormat.DATABAR -> JsonBarcodeFormat.DATABAR
    BarcodeFormat.DATABAR_EXPANDED -> JsonBarcodeFormat.DATABAR_EXPANDED
    BarcodeFormat.UPC_A -> JsonBarcodeFormat.UPC_A
    BarcodeFormat.UPC_E -> JsonBarcodeFormat.UPC_E
    BarcodeFormat.MSI_PLESSEY -> JsonBarcodeFormat.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> JsonBarcodeFormat.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> JsonBarcodeFormat.INDUSTRIAL_2_OF_5
    BarcodeFormat.CODE_25 -> JsonBarcodeFormat.CODE_25
    BarcodeFormat.MICRO_QR_CODE -> JsonBarcodeFormat.MICRO_QR_CODE
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> JsonBarcodeFormat.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL -> JsonBarcodeFormat.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST -> JsonBarcodeFormat.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST -> JsonBarcodeFormat.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST -> JsonBarcodeFormat.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED -> JsonBarcodeFormat.DATABAR_LIMITED
    BarcodeFormat.MICRO_PDF_417 -> JsonBarcodeFormat.MICRO_PDF_417
    BarcodeFormat.GS1_COMPOSITE -> JsonBarcodeFormat.GS1_COMPOSITE
    BarcodeFormat.MAXI_CODE -> JsonBarcodeFormat.MAXI_CODE
    BarcodeFormat.RMQR_CODE -> JsonBarcodeFormat.RMQR_CODE
    BarcodeFormat.CODE_11 -> JsonBarcodeFormat.CODE_11
    BarcodeFormat.CODE_32 -> JsonBarcodeFormat.CODE_32
    BarcodeFormat.PHARMA_CODE -> JsonBarcodeFormat.PHARMA_CODE
    BarcodeFormat.PHARMA_CODE_TWO_TRACK -> JsonBarcodeFormat.PHARMA_CODE_TWO_TRACK
    BarcodeFormat.PZN_8 -> JsonBarcodeFormat.PZN_8
    BarcodeFormat.PZN_7 -> JsonBarcodeFormat.PZN_7
    // Callers get null here and must treat it as "no format", not as a value they can serialize.
    BarcodeFormat.NONE -> null
}

/**
 * Each JSON constant maps to the SDK constant of the same name, and no branch returns null. A JSON
 * to SDK to JSON round trip therefore always gives back the starting value. The branch order
 * differs from toJsonV1, but only the names decide the pairing.
 */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat? = when (this) {
    JsonBarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
    JsonBarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
    JsonBarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
    JsonBarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
    JsonBarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
    JsonBarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    JsonBarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
    JsonBarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
    JsonBarcodeFormat.ITF -> BarcodeFormat.ITF
    JsonBarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
    JsonBarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
    JsonBarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
    JsonBarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
    JsonBarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    JsonBarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    JsonBarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
    JsonBarcodeFormat.CODE_25 -> BarcodeFormat.CODE_25
    JsonBarcodeFormat.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
    JsonBarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
    JsonBarcodeFormat.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
    JsonBarcodeFormat.JAPAN_POST -> BarcodeFormat.JAPAN_POST
    JsonBarcodeFormat.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
    JsonBarcodeFormat.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
    JsonBarcodeFormat.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
    JsonBarcodeFormat.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
    JsonBarcodeFormat.DATABAR -> BarcodeFormat.DATABAR
    JsonBarcodeFormat.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
    JsonBarcodeFormat.MICRO_PDF_417 -> BarcodeFormat.MICRO_PDF_417
    JsonBarcodeFormat.MAXI_CODE -> BarcodeFormat.MAXI_CODE
    JsonBarcodeFormat.RMQR_CODE -> BarcodeFormat.RMQR_CODE
    JsonBarcodeFormat.CODE_11 -> BarcodeFormat.CODE_11
    JsonBarcodeFormat.CODE_32 -> BarcodeFormat.CODE_32
    JsonBarcodeFormat.PHARMA_CODE -> BarcodeFormat.PHARMA_CODE
    JsonBarcodeFormat.PHARMA_CODE_TWO_TRACK -> BarcodeFormat.PHARMA_CODE_TWO_TRACK
    JsonBarcodeFormat.PZN_7 -> BarcodeFormat.PZN_7
    JsonBarcodeFormat.PZN_8 -> BarcodeFormat.PZN_8
}

/**
 * JSON can carry only the two base modes, so a mode read from JSON is never one of the low-power
 * or far-distance variants.
 */
fun JsonEngineMode.toSdk(): BarcodeScannerEngineMode = when (this) {
    JsonEngineMode.NEXT_GEN -> BarcodeScannerEngineMode.NEXT_GEN
    JsonEngineMode.LEGACY -> BarcodeScannerEngineMode.LEGACY
}

// All next-gen variants collapse into the single JSON NEXT_GEN mode
fun BarcodeScannerEngineMode.toJsonV1(): JsonEngineMode = when (this) {
    // Worked round trip: NEXT_GEN_FAR_DISTANCE becomes JSON NEXT_GEN, and toSdk turns that into
    // plain NEXT_GEN. The far-distance setting does not survive serialization.
    BarcodeScannerEngineMode.NEXT_GEN -> JsonEngineMode.NEXT_GEN
    BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER -> JsonEngineMode.NEXT_GEN
    BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER_FAR_DISTANCE -> JsonEngineMode.NEXT_GEN
    BarcodeScannerEngineMode.NEXT_GEN_FAR_DISTANCE -> JsonEngineMode.NEXT_GEN
    BarcodeScannerEngineMode.LEGACY -> JsonEngineMode.LEGACY
}

/**
 * This is a total one-to-one mapping, so BRITISH_COLUMBIA_DRIVER_LICENSE can never come out of a
 * JSON configuration.
 */
fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat {
    return when (this) {
        JsonBarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
        JsonBarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
        JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
        JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        JsonBarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
        JsonBarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
        JsonBarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
        JsonBarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
        JsonBarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
        JsonBarcodeDocumentFormat.HIBC -> BarcodeDocumentFormat.HIBC
    }
}

// BRITISH_COLUMBIA_DRIVER_LICENSE has no JSON counterpart and maps to null
fun BarcodeDocumentFormat.toJsonV1(): JsonBarcodeDocumentFormat? {
    return when (this) {
        BarcodeDocumentFormat.AAMVA -> JsonBarcodeDocumentFormat.AAMVA
        BarcodeDocumentFormat.BOARDING_PASS -> JsonBarcodeDocumentFormat.BOARDING_PASS
        BarcodeDocumentFormat.DE_MEDICAL_PLAN -> JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN
        BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE
        BarcodeDocumentFormat.ID_CARD_PDF_417 -> JsonBarcodeDocumentFormat.ID_CARD_PDF_417
        BarcodeDocumentFormat.SEPA -> JsonBarcodeDocumentFormat.SEPA
        BarcodeDocumentFormat.SWISS_QR -> JsonBarcodeDocumentFormat.SWISS_QR
        BarcodeDocumentFormat.VCARD -> JsonBarcodeDocumentFormat.VCARD
        BarcodeDocumentFormat.GS1 -> JsonBarcodeDocumentFormat.GS1
        BarcodeDocumentFormat.HIBC -> JsonBarcodeDocumentFormat.HIBC
        BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE -> null
    }
}

/**
 * The JSON side spells out "no checksum" as the NONE constant, while the SDK side expresses it as
 * a null algorithm. The combined algorithms are renamed on the way: for example, JSON MOD_1110_IBM
 * becomes SDK MOD_11_10_IBM.
 */
fun JsonMSIPlesseyChecksumAlgorithm.toSdk(): MsiPlesseyChecksumAlgorithm? = when (this) {
    JsonMSIPlesseyChecksumAlgorithm.NONE -> null
    JsonMSIPlesseyChecksumAlgorithm.MOD_10 -> MsiPlesseyChecksumAlgorithm.MOD_10
    JsonMSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MsiPlesseyChecksumAlgorithm.MOD_11_IBM
    JsonMSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MsiPlesseyChecksumAlgorithm.MOD_11_NCR
    JsonMSIPlesseyChecksumAlgorithm.MOD_1010 -> MsiPlesseyChecksumAlgorithm.MOD_10_10
    JsonMSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MsiPlesseyChecksumAlgorithm.MOD_11_10_IBM
    JsonMSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MsiPlesseyChecksumAlgorithm.MOD_11_10_NCR
}

fun AustraliaPostCustomerFormat.toJsonV1(): JsonAustraliaPostCustomerFormat =
    when (this) {
        AustraliaPostCustomerFormat.ALPHA_NUMERIC -> JsonAustraliaPostCustomerFormat.ALPHA_NUMERIC
        AustraliaPostCustomerFormat.NUMERIC -> JsonAustraliaPostCustomerFormat.NUMERIC
    }

/**
 * The receiver is non-null, so this conversion never yields NONE. A missing SDK algorithm is not
 * handled here and must be turned into NONE elsewhere if JSON should record it.
 */
fun MsiPlesseyChecksumAlgorithm.toJsonV1(): JsonMSIPlesseyChecksumAlgorithm =
    when (this) {
        MsiPlesseyChecksumAlgorithm.MOD_10 -> JsonMSIPlesseyChecksumAlgorithm.MOD_10
        MsiPlesseyChecksumAlgorithm.MOD_11_IBM -> JsonMSIPlesseyChecksumAlgorithm.MOD_11_IBM
        MsiPlesseyChecksumAlgorithm.MOD_11_NCR -> JsonMSIPlesseyChecksumAlgorithm.MOD_11_NCR
        MsiPlesseyChecksumAlgorithm.MOD_10_10 -> JsonMSIPlesseyChecksumAlgorithm.MOD_1010
        MsiPlesseyChecksumAlgorithm.MOD_11_10_IBM -> JsonMSIPlesseyChecksumAlgorithm.MOD_1110_IBM
        MsiPlesseyChecksumAlgorithm.MOD_11_10_NCR -> JsonMSIPlesseyChecksumAlgorithm.MOD_1110_NCR
    }

/**
 * As with the checksum, JSON NONE means "no GS1 handling" and becomes null rather than an SDK
 * constant.
 */
fun JsonGs1HandlingMode.toSdk(): Gs1Handling? = when (this) {
    JsonGs1HandlingMode.NONE -> null
    JsonGs1HandlingMode.PARSE -> Gs1Handling.PARSE
    JsonGs1HandlingMode.VALIDATE_STRUCTURE -> Gs1Handling.VALIDATE_STRUCTURE
    JsonGs1HandlingMode.DECODE_STRUCTURE -> Gs1Handling.DECODE_STRUCTURE
    JsonGs1HandlingMode.VALIDATE_FULL -> Gs1Handling.VALIDATE_FULL
    JsonGs1HandlingMode.DECODE_FULL -> Gs1Handling.DECODE_FULL
}

/**
 * This never yields NONE. Only a non-null SDK setting can be converted, so the absence of GS1
 * handling must be expressed outside this function.
 */
fun Gs1Handling.toJsonV1(): JsonGs1HandlingMode = when (this) {
    Gs1Handling.PARSE -> JsonGs1HandlingMode.PARSE
    Gs1Handling.VALIDATE_STRUCTURE -> JsonGs1HandlingMode.VALIDATE_STRUCTURE
    Gs1Handling.DECODE_STRUCTURE -> JsonGs1HandlingMode.DECODE_STRUCTURE
    Gs1Handling.VALIDATE_FULL -> JsonGs1HandlingMode.VALIDATE_FULL
    Gs1Handling.DECODE_FULL -> JsonGs1HandlingMode.DECODE_FULL
}

/**
 * This is a one-to-one mapping with no nullable side, so both directions round-trip exactly.
 */
fun JsonAustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat = when (this) {
    JsonAustraliaPostCustomerFormat.ALPHA_NUMERIC -> AustraliaPostCustomerFormat.ALPHA_NUMERIC
    JsonAustraliaPostCustomerFormat.NUMERIC -> AustraliaPostCustomerFormat.NUMERIC
}

/**
 * NONE is a real overlay text setting on both sides, unlike the NONE constants above, so it maps
 * to a value and not to null.
 */
fun JsonBarcodeOverlayTextFormat.toSdk(): BarcodeOverlayTextFormat = when (this) {
    JsonBarcodeOverlayTextFormat.NONE -> BarcodeOverlayTextFormat.NONE
    JsonBarcodeOverlayTextFormat.CODE -> BarcodeOverlayTextFormat.CODE
    JsonBarcodeOverlayTextFormat.CODE_AND_TYPE -> BarcodeOverlayTextFormat.CODE_AND_TYPE
}

fun BarcodeOverlayTextFormat.toJsonV1(): JsonBarcodeOverlayTextFormat =
    when (this) {
        BarcodeOverlayTextFormat.NONE -> JsonBarcodeOverlayTextFormat.NONE
        BarcodeOverlayTextFormat.CODE -> JsonBarcodeOverlayTextFormat.CODE
        BarcodeOverlayTextFormat.CODE_AND_TYPE -> JsonBarcodeOverlayTextFormat.CODE_AND_TYPE
    }

/**
 * The arguments are positional and must follow the constructor's parameter order. Missing booleans
 * default to false, and the four strings pass through even when null. A color is converted only
 * when present; otherwise it stays null.
 */
fun JsonConfirmationDialogConfiguration.toSdk(): BarcodeConfirmationDialogConfiguration =
    BarcodeConfirmationDialogConfiguration(
        resultWithConfirmationEnabled ?: false,
        dialogTitle,
        dialogMessage,
        confirmButtonTitle,
        retryButtonTitle,
        dialogButtonsAccentColor?.toSdk(),
        confirmButtonFilled ?: false,
        confirmButtonFilledTextColor?.toSdk(),
        when (dialogTextFormat) {
            // A null dialogTextFormat falls to the else branch. It therefore defaults to
            // TYPE_AND_CODE, the same result as an explicit TYPE_AND_CODE.
            JsonBarcodeDialogFormat.CODE -> BarcodeDialogFormat.CODE
            JsonBarcodeDialogFormat.TYPE_AND_CODE -> BarcodeDialogFormat.TYPE_AND_CODE
            else -> BarcodeDialogFormat.TYPE_AND_CODE
        },
    )

/**
 * The arguments are positional and follow the JSON constructor's order, which differs from the SDK
 * order used in toSdk. Title and message come after the button titles here, and the three null
 * literals fill JSON slots that this conversion leaves empty. Adding or reordering a constructor
 * parameter means recounting every position below.
 */
fun BarcodeConfirmationDialogConfiguration.toJsonV1(): JsonConfirmationDialogConfiguration =
    JsonConfirmationDialogConfiguration(
        this.resultWithConfirmationEnabled,
        when (this.dialogTextFormat) {
            // Any format other than CODE is written as TYPE_AND_CODE, matching the default that
            // toSdk applies when reading it back.
            BarcodeDialogFormat.CODE -> JsonBarcodeDialogFormat.CODE
            BarcodeDialogFormat.TYPE_AND_CODE -> JsonBarcodeDialogFormat.TYPE_AND_CODE
            else -> JsonBarcodeDialogFormat.TYPE_AND_CODE
        },
        null,
        this.confirmButtonTitle,
        null,
        this.retryButtonTitle,
        null,
        this.title,
        this.message,
        this.buttonsAccentColor?.toJsonColor(),
        this.isConfirmButtonFilled,
        this.filledConfirmButtonTextColor?.toJsonColor(),
    )

/**
 * Defaults used when a field is null: overlay and automatic selection off, text format CODE,
 * polygon and text container white, text black. The three highlighted colors have no default and
 * stay null. For example, a JSON object with every field null yields overlayEnabled = false,
 * textFormat = CODE, polygonColor = Color.WHITE and highlightedTextColor = null.
 */
fun JsonSelectionOverlayConfiguration.toSdk(): SelectionOverlayConfiguration =
    SelectionOverlayConfiguration(
        overlayEnabled = overlayEnabled ?: false,
        automaticSelectionEnabled = automaticSelectionEnabled ?: false,
        textFormat = textFormat?.toSdk() ?: BarcodeOverlayTextFormat.CODE,
        polygonColor = polygonColor?.toSdk() ?: Color.WHITE,
        textColor = textColor?.toSdk() ?: Color.BLACK,
        textContainerColor = textContainerColor?.toSdk() ?: Color.WHITE,
        highlightedPolygonColor = highlightedPolygonColor?.toSdk(),
        highlightedTextColor = highlightedTextColor?.toSdk(),
        highlightedTextContainerColor = highlightedTextContainerColor?.toSdk()
    )

/**
 * The three base colors are converted without a null check, while the highlighted colors pass null
 * through unchanged. After a round trip, defaults applied by toSdk are written out explicitly. A
 * JSON object that omitted polygonColor comes back with white set, and one that omitted
 * overlayEnabled comes back with false.
 */
fun SelectionOverlayConfiguration.toJsonV1(): JsonSelectionOverlayConfiguration =
    JsonSelectionOverlayConfiguration(
        overlayEnabled = this.overlayEnabled,
        automaticSelectionEnabled = this.automaticSelectionEnabled,
        textFormat = this.textFormat?.toJsonV1(),
        polygonColor = this.polygonColor.toJsonColor(),
        textColor = this.textColor.toJsonColor(),
        textContainerColor = this.textContainerColor.toJsonColor(),
        highlightedPolygonColor = this.highlightedPolygonColor?.toJsonColor(),
        highlightedTextColor = this.highlightedTextColor?.toJsonColor(),
        highlightedTextContainerColor = this.highlightedTextContainerColor?.toJsonColor(),
    )
