package io.gallero.sdk.barcode

/**
 * Barcode document formats.
 */
enum class BarcodeDocumentFormat {
    /** American Association of Motor Vehicle Administrators (AAMVA) barcodes are used in the US driver licenses. */
    AAMVA,
    /** Passengers receive boarding pass barcodes after passing the airport security. */
    BOARDING_PASS,
    /** Barcode document format. */
    DE_MEDICAL_PLAN,
    /** Use the MEDICAL_CERTIFICATE value to parse PRN barcodes that are used in Germany and Switzerland for electronic prescriptions (hin/sasis) and the European Union for vaccination passes. */
    MEDICAL_CERTIFICATE,
    /** Barcode document format. */
    ID_CARD_PDF_417,
    /** The Single Euro Payments Area (SEPA) is comprised of 28 members of the European Economic Area. The SEPA Credit Transfer is a standard that allows bank transfers between participating countries for euro-denominated payments. */
    SEPA,
    /** Switzerland has released Swiss QRCode - a new payment standard that embeds the previously utilized ESR (Einzahlungsschein mit Referenznummer) within a quick response (QR) code. Streamlining the old ESR paper collection forms, the QR code system combines payee and payment information into a single QR code. Swiss QRCode is now an industry standard from the Swiss Payment Standards */
    SWISS_QR,
    /** Parsed vCard version 2.1 or 3.0 data content. vCard parser automatically converts the content of the encoded PDF417 and QR Codes back to the vCard data. */
    VCARD,
    /** GS1 is an organization that develops standards for identification systems and other standards related to supply and demand chains across multiple sectors. */
    GS1,
    /** Barcode document format. */
    HIBC,
    /** British Columbia Driver license */
    BRITISH_COLUMBIA_DRIVER_LICENSE;

    /**
     * The JSON value is the constant name; renaming a constant changes the wire format.
     */
    fun toJson(): String = name

    companion object {
        /**
         * valueOf throws IllegalArgumentException for names not listed here, including case
         * mismatches.
         */
        @JvmStatic
        fun fromJson(json: String): BarcodeDocumentFormat = valueOf(json)
    }

}
