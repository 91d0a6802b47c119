package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Document type for Machine Readable Zones (MRZ)
 *
 * A machine-readable zone (MRZ) is an area containing information intended to be read
 * by a machine. It is found mostly in travel documents (such as visas, passports, and other similar documents).
 *
 * @property MRZ.birthDate birth date  (wrapper for `BirthDate` field),
 * @property MRZ.checkDigitBirthDate check digit birth date  (wrapper for `CheckDigitBirthDate` field),
 * @property MRZ.checkDigitDocumentNumber check document number digit  (wrapper for `CheckDigitDocumentNumber` field),
 * @property MRZ.checkDigitExpiryDate check expire date digit  (wrapper for `CheckDigitExpiryDate` field),
 * @property MRZ.checkDigitGeneral general check digit (wrapper for `CheckDigitGeneral` field),
 * @property MRZ.checkDigitPersonalNumber check personal number digit  (wrapper for `CheckDigitPersonalNumber` field),
 * @property MRZ.dateOfIssuance date of issuance  (wrapper for `DateOfIssuance` field),
 * @property MRZ.documentNumber document number  (wrapper for `DocumentNumber` field),
 * @property MRZ.documentType document type :wrapper for `DocumentType` field
 * @property MRZ.documentTypeCode document type code :wrapper for `DocumentTypeCode` field
 * @property MRZ.expiryDate expiry date  (wrapper for `ExpiryDate` field),
 * @property MRZ.gender gender  (wrapper for `Gender` field),
 * @property MRZ.givenNames given names :wrapper for `GivenNames` field
 * @property MRZ.issuingAuthority issuing authority  (wrapper for `IssuingAuthority` field),
 * @property MRZ.languageCode language code  (wrapper for `LanguageCode` field),
 * @property MRZ.nationality nationality :wrapper for `Nationality` field
 * @property MRZ.officeOfIssuance office of issuance  (wrapper for `OfficeOfIssuance` field),
 * @property MRZ.optional1 optional field #1  (wrapper for `Optional1` field),
 * @property MRZ.optional2 optional field #2  (wrapper for `Optional2` field),
 * @property MRZ.pinCode pin code  (wrapper for `PINCode` field),
 * @property MRZ.personalNumber personal number  (wrapper for `PersonalNumber` field),
 * @property MRZ.surname surname :wrapper for `Surname` field
 * @property MRZ.travelDocType travel document type  (wrapper for `TravelDocType` field),
 * @property MRZ.travelDocTypeVariant travel document type variant (wrapper for `TravelDocTypeVariant` field),
 * @property MRZ.unknown unknown (wrapper for `Unknown` field),
 * @property MRZ.versionNumber version number (wrapper for `VersionNumber` field),
 * @property MRZ.visaOptional visa optional (wrapper for `VisaOptional` field)
*
* 📝 **Fields' details:**
*
*   :**birthDate** The date of birth of the card or visa holder.
*   :**checkDigitBirthDate** MRZ check digit for a birth date.
*   :**checkDigitDocumentNumber** MRZ check digit for a document number.
*   :**checkDigitExpiryDate** MRZ check digit for an expiry date.
*   :**checkDigitGeneral** MRZ check digit calculated for the whole MRZ.
*   :**checkDigitPersonalNumber** MRZ check digit for a personal number.
*   :**dateOfIssuance** The date of issuance of the identity document.
*   :**documentNumber** The document number of the travel document or an identity card.
*   :**documentType** The document type.
*   :**documentTypeCode** The document type code.
*   :**expiryDate** The expiry date of the travel or identity document.
*   :**gender** Gender of the card or visa holder.
*   :givenNames Given name or names of the card or visa holder.
*   :issuingAuthority Issuing authority of the travel or identity document.
*   :languageCode Language of the MRZ.
*   :nationality The nationality of the holder.
*   :officeOfIssuance Issuing office of a document.
*   :optional1 States the optional use field.
*   :optional2 States the optional use field.
*   :pinCode PIN code.
*   :personalNumber States an optional number identifying the cardholder.
*   :surname Surname of the card or visa holder.
*   :travelDocType Type of the travel document.
*   :travelDocTypeVariant Followup code or additional classification to the travel document type.
*   :unknown Unknown.
*   :versionNumber The version of the document.
*   :visaOptional String of characters provided for the visa not containing the passport number.
*
*/
class MRZ(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Must stay equal to DOCUMENT_TYPE in the companion object, which holds the same string that
     * parent documents pass to childByDocumentType to find this child.
     */
    override fun getRequiredDocumentType(): String = "MRZ"

    /**
     * Names of the fields of an MRZ document.
     */
    object FieldNames {
        /**
         * Type names looked up in this document's own fields. Each value must match the field type
         * name exactly, including case. For example, PIN_CODE is "PINCode", not "PinCode".
         */
        const val BIRTH_DATE = "BirthDate"
        const val CHECK_DIGIT_BIRTH_DATE = "CheckDigitBirthDate"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "CheckDigitDocumentNumber"
        const val CHECK_DIGIT_EXPIRY_DATE = "CheckDigitExpiryDate"
        const val CHECK_DIGIT_GENERAL = "CheckDigitGeneral"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "CheckDigitPersonalNumber"
        const val DATE_OF_ISSUANCE = "DateOfIssuance"
        const val DOCUMENT_NUMBER = "DocumentNumber"
        const val DOCUMENT_TYPE = "DocumentType"
        const val DOCUMENT_TYPE_CODE = "DocumentTypeCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LANGUAGE_CODE = "LanguageCode"
        const val NATIONALITY = "Nationality"
        const val OFFICE_OF_ISSUANCE = "OfficeOfIssuance"
        const val OPTIONAL_1 = "Optional1"
        const val OPTIONAL_2 = "Optional2"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PIN_CODE = "PINCode"
        const val SURNAME = "Surname"
        const val TRAVEL_DOC_TYPE = "TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "TravelDocTypeVariant"
        const val UNKNOWN = "Unknown"
        const val VERSION_NUMBER = "VersionNumber"
        const val VISA_OPTIONAL = "VisaOptional"
    }

    /**
     * Each value is the document type, a dot, then the matching FieldNames value. For example,
     * "MRZ" + "." + "BirthDate" gives "MRZ.BirthDate". When adding a field, add it to both objects
     * so that they stay paired.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "MRZ.BirthDate"
        const val CHECK_DIGIT_BIRTH_DATE = "MRZ.CheckDigitBirthDate"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "MRZ.CheckDigitDocumentNumber"
        const val CHECK_DIGIT_EXPIRY_DATE = "MRZ.CheckDigitExpiryDate"
        const val CHECK_DIGIT_GENERAL = "MRZ.CheckDigitGeneral"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "MRZ.CheckDigitPersonalNumber"
        const val DATE_OF_ISSUANCE = "MRZ.DateOfIssuance"
        const val DOCUMENT_NUMBER = "MRZ.DocumentNumber"
        const val DOCUMENT_TYPE = "MRZ.DocumentType"
        const val DOCUMENT_TYPE_CODE = "MRZ.DocumentTypeCode"
        const val EXPIRY_DATE = "MRZ.ExpiryDate"
        const val GENDER = "MRZ.Gender"
        const val GIVEN_NAMES = "MRZ.GivenNames"
        const val ISSUING_AUTHORITY = "MRZ.IssuingAuthority"
        const val LANGUAGE_CODE = "MRZ.LanguageCode"
        const val NATIONALITY = "MRZ.Nationality"
        const val OFFICE_OF_ISSUANCE = "MRZ.OfficeOfIssuance"
        const val OPTIONAL_1 = "MRZ.Optional1"
        const val OPTIONAL_2 = "MRZ.Optional2"
        const val PERSONAL_NUMBER = "MRZ.PersonalNumber"
        const val PIN_CODE = "MRZ.PINCode"
        const val SURNAME = "MRZ.Surname"
        const val TRAVEL_DOC_TYPE = "MRZ.TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "MRZ.TravelDocTypeVariant"
        const val UNKNOWN = "MRZ.Unknown"
        const val VERSION_NUMBER = "MRZ.VersionNumber"
        const val VISA_OPTIONAL = "MRZ.VisaOptional"
    }

    /**
     * Unlike the optional fields below, this lookup has no null check: the result, null or not,
     * goes straight to TextFieldWrappers.createTextFieldWrapper, so this property is declared
     * non-null. The same field is passed as both arguments.
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    /**
     * Null when the document has no field of this type name. Callers must handle absence instead
     * of expecting an empty wrapper. The same rule holds for every nullable property in this
     * class.
     */
    val checkDigitBirthDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_BIRTH_DATE)?.let { TextFieldWrapper(it) }

    val checkDigitDocumentNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER)?.let { TextFieldWrapper(it) }

    val checkDigitExpiryDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_EXPIRY_DATE)?.let { TextFieldWrapper(it) }

    val checkDigitGeneral: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_GENERAL)?.let { TextFieldWrapper(it) }

    val checkDigitPersonalNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }

    val dateOfIssuance: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DATE_OF_ISSUANCE)?.let { TextFieldWrapper(it) }

    val documentNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCUMENT_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * One of the five fields (with birthDate, givenNames, nationality and surname) built through
     * createTextFieldWrapper and typed non-null. Switching it to the nullable pattern would change
     * the public type and break callers that do not null-check.
     */
    val documentType: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    val documentTypeCode: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCUMENT_TYPE_CODE)?.let { TextFieldWrapper(it) }

    val expiryDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }

    val gender: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }

    /**
     * Built like birthDate and typed non-null, so callers can read it without a null check.
     */
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    val issuingAuthority: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }

    val languageCode: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.LANGUAGE_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Built like birthDate and typed non-null. Keep it in step with the other required fields if
     * the lookup pattern changes.
     */
    val nationality: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.NATIONALITY)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    val officeOfIssuance: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.OFFICE_OF_ISSUANCE)?.let { TextFieldWrapper(it) }

    val optional1: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.OPTIONAL_1)?.let { TextFieldWrapper(it) }

    val optional2: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.OPTIONAL_2)?.let { TextFieldWrapper(it) }

    val pinCode: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.PIN_CODE)?.let { TextFieldWrapper(it) }

    val personalNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Built like birthDate and typed non-null.
     */
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    val travelDocType: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE)?.let { TextFieldWrapper(it) }

    val travelDocTypeVariant: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE_VARIANT)?.let { TextFieldWrapper(it) }

    val unknown: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.UNKNOWN)?.let { TextFieldWrapper(it) }

    val versionNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.VERSION_NUMBER)?.let { TextFieldWrapper(it) }

    val visaOptional: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.VISA_OPTIONAL)?.let { TextFieldWrapper(it) }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE are both "MRZ". The NormalizedFieldNames prefix
     * also uses this string.
     */
    companion object {
        /**
         * Document type constant for MRZ is <b>MRZ</b>
         */
        const val DOCUMENT_TYPE = "MRZ"
        /**
         * Normalized document type constant for MRZ is <b>MRZ</b>
         */
        const val DOCUMENT_NORMALIZED_TYPE = "MRZ"
    }
}
