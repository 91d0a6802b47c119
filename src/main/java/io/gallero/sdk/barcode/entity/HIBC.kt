package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Generic document barcode wrapper for document type HIBC:
 *  * dateOfManufacture – Date Of Manufacture
 *  * expiryDateDay – Expiry Date Day
 *  * expiryDateHour – Expiry Date Hour
 *  * expiryDateJulianDay – Expiry Date Julian Day
 *  * expiryDateMonth – Expiry Date Month
 *  * expiryDateYear – Expiry Date Year
 *  * hasPrimaryData – Has Primary Data
 * Specifies if includes primary data.
 *  * hasSecondaryData – Has Secondary Data
 * Specifies if includes secondary data.
 *  * labelerIdentificationCode – Labeler Identification Code
 *  * labelersProductOrCatalogNumber – Labelers Product Or Catalog Number
 *  * linkCharacter – Link Character
 *  * lotNumber – Lot Number
 *  * quantity – Quantity
 *  * serialNumber – Serial Number
 *  * unitOfMeasureID – Unit Of Measure ID
 *
 */
class HIBC(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Root document type for HIBC; both codes are identical because there is no parent prefix.
     */
    companion object {
        /**
         * Document type code of generic document.
         */
        const val DOCUMENT_TYPE = "HIBC"

        /**
         * Normalized document type code.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "HIBC"
    }

    /**
     * Field names of document type HIBC.
     */
    object FieldNames {
        // Document fields
        const val DATE_OF_MANUFACTURE = "DateOfManufacture"
        /**
         * The expiry date is split into separate day, hour, Julian day, month and year fields, and
         * each one may be absent on its own, so callers cannot assume a complete date.
         */
        const val EXPIRY_DATE_DAY = "ExpiryDateDay"
        const val EXPIRY_DATE_HOUR = "ExpiryDateHour"
        const val EXPIRY_DATE_JULIAN_DAY = "ExpiryDateJulianDay"
        const val EXPIRY_DATE_MONTH = "ExpiryDateMonth"
        const val EXPIRY_DATE_YEAR = "ExpiryDateYear"
        /**
         * These flag fields are read as text like every other field, so their values stay strings
         * and are never converted to booleans here.
         */
        const val HAS_PRIMARY_DATA = "HasPrimaryData"
        const val HAS_SECONDARY_DATA = "HasSecondaryData"
        /**
         * The declaration order differs from the alphabetical list in the class comment; lookups
         * use only the string values, so the order has no effect.
         */
        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = "LabelersProductOrCatalogNumber"
        const val LABELER_IDENTIFICATION_CODE = "LabelerIdentificationCode"
        const val LINK_CHARACTER = "LinkCharacter"
        const val LOT_NUMBER = "LotNumber"
        const val QUANTITY = "Quantity"
        const val SERIAL_NUMBER = "SerialNumber"
        const val UNIT_OF_MEASURE_ID = "UnitOfMeasureID"
    }

    /**
     * Fully qualified field names of document type HIBC.
     */
    object NormalizedFieldNames {
        // Document fields
        const val DATE_OF_MANUFACTURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_OF_MANUFACTURE}"
        /**
         * Each qualified name is "HIBC." followed by the plain field name, so EXPIRY_DATE_DAY
         * becomes "HIBC.ExpiryDateDay".
         */
        const val EXPIRY_DATE_DAY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE_DAY}"
        const val EXPIRY_DATE_HOUR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE_HOUR}"
        const val EXPIRY_DATE_JULIAN_DAY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE_JULIAN_DAY}"
        const val EXPIRY_DATE_MONTH = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE_MONTH}"
        const val EXPIRY_DATE_YEAR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE_YEAR}"
        const val HAS_PRIMARY_DATA = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HAS_PRIMARY_DATA}"
        const val HAS_SECONDARY_DATA = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HAS_SECONDARY_DATA}"
        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LABELERS_PRODUCT_OR_CATALOG_NUMBER}"
        const val LABELER_IDENTIFICATION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LABELER_IDENTIFICATION_CODE}"
        const val LINK_CHARACTER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LINK_CHARACTER}"
        const val LOT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LOT_NUMBER}"
        const val QUANTITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.QUANTITY}"
        const val SERIAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIAL_NUMBER}"
        const val UNIT_OF_MEASURE_ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.UNIT_OF_MEASURE_ID}"
    }

    /**
     * Simple Field Date Of Manufacture
     */
    val dateOfManufacture = document.fieldByTypeName(FieldNames.DATE_OF_MANUFACTURE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Expiry Date Day
     */
    val expiryDateDay = document.fieldByTypeName(FieldNames.EXPIRY_DATE_DAY)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Expiry Date Hour
     */
    val expiryDateHour = document.fieldByTypeName(FieldNames.EXPIRY_DATE_HOUR)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Expiry Date Julian Day
     */
    val expiryDateJulianDay = document.fieldByTypeName(FieldNames.EXPIRY_DATE_JULIAN_DAY)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Expiry Date Month
     */
    val expiryDateMonth = document.fieldByTypeName(FieldNames.EXPIRY_DATE_MONTH)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Expiry Date Year
     */
    val expiryDateYear = document.fieldByTypeName(FieldNames.EXPIRY_DATE_YEAR)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Has Primary Data
     * Specifies if includes primary data.
     */
    val hasPrimaryData = document.fieldByTypeName(FieldNames.HAS_PRIMARY_DATA)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Has Secondary Data
     * Specifies if includes secondary data.
     */
    val hasSecondaryData = document.fieldByTypeName(FieldNames.HAS_SECONDARY_DATA)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Labelers Product Or Catalog Number
     */
    val labelersProductOrCatalogNumber = document.fieldByTypeName(FieldNames.LABELERS_PRODUCT_OR_CATALOG_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Labeler Identification Code
     */
    val labelerIdentificationCode = document.fieldByTypeName(FieldNames.LABELER_IDENTIFICATION_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Link Character
     */
    val linkCharacter = document.fieldByTypeName(FieldNames.LINK_CHARACTER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Lot Number
     */
    val lotNumber = document.fieldByTypeName(FieldNames.LOT_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Quantity
     */
    val quantity = document.fieldByTypeName(FieldNames.QUANTITY)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Serial Number
     */
    val serialNumber = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Unit Of Measure ID
     */
    val unitOfMeasureID = document.fieldByTypeName(FieldNames.UNIT_OF_MEASURE_ID)?.let { TextFieldWrapper(it) }

    /**
     * Every property above is evaluated once at construction and is null when its field is absent;
     * a label that carries only primary or only secondary data leaves the other group's fields
     * null.
     */
    override fun getRequiredDocumentType() = DOCUMENT_TYPE
}
