package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Generic document barcode wrapper for document type BritishColumbiaDriverLicense:
 *  * address – Address
 *  * birthDate – Birth Date
 *  * cardExpiry – Card Expiry
 *  * cardNumber – Card Number
 *  * city – City
 *  * errorControlCode – ErrorControlCode
 *  * eyeColor – Eye Color
 *  * givenNames – Given Names
 *  * hairColor – Hair Color
 *  * height – Height
 *  * lastName – Last Name
 *  * personalHealthNumber – PersonalHealthNumber
 *  * postalCode – Postal Code
 *  * province – Province
 *  * provinceCode – ProvinceCode
 *  * securityFunction – SecurityFunction
 *  * securityVersion – SecurityVersion
 *  * sex – Sex
 *  * version – Version
 *  * weight – Weight
 *
 */
class BritishColumbiaDriverLicense(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * DOCUMENT_TYPE is matched against the wrapped document's type through requiredDocumentType,
     * and DOCUMENT_NORMALIZED_TYPE is the prefix of every NormalizedFieldNames entry, so renaming
     * either one changes both the type check and all qualified field names.
     */
    companion object {
        /**
         * Document type code of generic document.
         */
        const val DOCUMENT_TYPE = "BritishColumbiaDriverLicense"

        /**
         * Normalized document type code.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "BritishColumbiaDriverLicense"
    }

    /**
     * Field names of document type BritishColumbiaDriverLicense.
     */
    object FieldNames {
        // Document fields
        const val ADDRESS = "Address"
        /**
         * Each value must equal the field type name the document carries, because the properties
         * below look fields up by exactly these strings; a misspelled name makes the property null
         * rather than failing.
         */
        const val BIRTH_DATE = "BirthDate"
        const val CARD_EXPIRY = "CardExpiry"
        const val CARD_NUMBER = "CardNumber"
        const val CITY = "City"
        const val ERROR_CONTROL_CODE = "ErrorControlCode"
        const val EYE_COLOR = "EyeColor"
        const val GIVEN_NAMES = "GivenNames"
        const val HAIR_COLOR = "HairColor"
        const val HEIGHT = "Height"
        const val LAST_NAME = "LastName"
        const val PERSONAL_HEALTH_NUMBER = "PersonalHealthNumber"
        const val POSTAL_CODE = "PostalCode"
        const val PROVINCE = "Province"
        const val PROVINCE_CODE = "ProvinceCode"
        const val SECURITY_FUNCTION = "SecurityFunction"
        const val SECURITY_VERSION = "SecurityVersion"
        const val SEX = "Sex"
        const val VERSION = "Version"
        const val WEIGHT = "Weight"
    }

    /**
     * Fully qualified field names of document type BritishColumbiaDriverLicense.
     */
    object NormalizedFieldNames {
        // Document fields
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        /**
         * Each qualified name is built as the normalized type, a dot, then the plain field name,
         * so BIRTH_DATE becomes "BritishColumbiaDriverLicense.BirthDate".
         */
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CARD_EXPIRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_EXPIRY}"
        const val CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_NUMBER}"
        const val CITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CITY}"
        const val ERROR_CONTROL_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ERROR_CONTROL_CODE}"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EYE_COLOR}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val HAIR_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HAIR_COLOR}"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
        const val LAST_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LAST_NAME}"
        const val PERSONAL_HEALTH_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_HEALTH_NUMBER}"
        const val POSTAL_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.POSTAL_CODE}"
        const val PROVINCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PROVINCE}"
        const val PROVINCE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PROVINCE_CODE}"
        const val SECURITY_FUNCTION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECURITY_FUNCTION}"
        const val SECURITY_VERSION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECURITY_VERSION}"
        const val SEX = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SEX}"
        const val VERSION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VERSION}"
        const val WEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WEIGHT}"
    }

    /**
     * Simple Field Address
     */
    val address = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Birth Date
     */
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Card Expiry
     */
    val cardExpiry = document.fieldByTypeName(FieldNames.CARD_EXPIRY)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Card Number
     */
    val cardNumber = document.fieldByTypeName(FieldNames.CARD_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field City
     */
    val city = document.fieldByTypeName(FieldNames.CITY)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field ErrorControlCode
     */
    val errorControlCode = document.fieldByTypeName(FieldNames.ERROR_CONTROL_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Eye Color
     */
    val eyeColor = document.fieldByTypeName(FieldNames.EYE_COLOR)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Given Names
     */
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Hair Color
     */
    val hairColor = document.fieldByTypeName(FieldNames.HAIR_COLOR)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Height
     */
    val height = document.fieldByTypeName(FieldNames.HEIGHT)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Last Name
     */
    val lastName = document.fieldByTypeName(FieldNames.LAST_NAME)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field PersonalHealthNumber
     */
    val personalHealthNumber = document.fieldByTypeName(FieldNames.PERSONAL_HEALTH_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Postal Code
     */
    val postalCode = document.fieldByTypeName(FieldNames.POSTAL_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Province
     */
    val province = document.fieldByTypeName(FieldNames.PROVINCE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field ProvinceCode
     */
    val provinceCode = document.fieldByTypeName(FieldNames.PROVINCE_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field SecurityFunction
     */
    val securityFunction = document.fieldByTypeName(FieldNames.SECURITY_FUNCTION)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field SecurityVersion
     */
    val securityVersion = document.fieldByTypeName(FieldNames.SECURITY_VERSION)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Sex
     */
    val sex = document.fieldByTypeName(FieldNames.SEX)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Version
     */
    val version = document.fieldByTypeName(FieldNames.VERSION)?.let { TextFieldWrapper(it) }

    /**
     * Simple Field Weight
     */
    val weight = document.fieldByTypeName(FieldNames.WEIGHT)?.let { TextFieldWrapper(it) }

    /**
     * This ties the wrapper to DOCUMENT_TYPE; every field property above is evaluated once at
     * construction, and a field absent from the document leaves its property null instead of
     * raising an error.
     */
    override fun getRequiredDocumentType() = DOCUMENT_TYPE
}
