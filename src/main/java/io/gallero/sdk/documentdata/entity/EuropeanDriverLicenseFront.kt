/*
 * Wraps a GenericDocument of type "EuropeanDriverLicenseFront" and exposes each of its fields as a
 * typed, nullable property, resolved once when the object is built. Each property looks up one
 * field by a name from FieldNames with fieldByTypeName and wraps the result. Some properties wrap
 * it directly inside a safe-call let. Others hand the raw, possibly null, lookup result to a
 * factory. NormalizedFieldNames prefixes the same names with the document type to make qualified
 * keys. Construction also needs a child document of type "Metadata", and the constructor throws if
 * the lookup for it yields null.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Kotlin initializes the properties below in declaration order during construction, so every field
 * lookup and the Metadata lookup run exactly once, before the instance can be used.
 */
class EuropeanDriverLicenseFront(document: GenericDocument) :
        GenericDocumentWrapper(document) {
    /**
     * Returns DOCUMENT_TYPE, which holds the same text as DOCUMENT_NORMALIZED_TYPE in this class.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Raw field type names passed to fieldByTypeName; each property below reads exactly one of
     * these.
     */
    object FieldNames {
        const val ADDRESS: String = "Address"
        const val ADMINISTRATIVE_NUMBER: String = "AdministrativeNumber"
        const val BARCODE: String = "Barcode"
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val CITIZENSHIP: String = "Citizenship"
        const val COUNTRY: String = "Country"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUE_DATE: String = "IssueDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val LICENSE_CATEGORIES: String = "LicenseCategories"
        const val MRZ: String = "MRZ"
        const val PHOTO: String = "Photo"
        const val RESTRICTIONS: String = "Restrictions"
        const val SERIAL_NUMBER: String = "SerialNumber"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Qualified names are built at compile time as "<normalized type>.<field name>", so ADDRESS
     * becomes "EuropeanDriverLicenseFront.Address"; renaming a FieldNames entry changes the
     * matching key here too.
     */
    object NormalizedFieldNames {
        const val ADDRESS: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        const val ADMINISTRATIVE_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADMINISTRATIVE_NUMBER}"
        const val BARCODE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE}"
        const val BIRTH_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val CITIZENSHIP: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CITIZENSHIP}"
        const val COUNTRY: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.COUNTRY}"
        const val EXPIRY_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val ISSUING_AUTHORITY: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val LICENSE_CATEGORIES: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LICENSE_CATEGORIES}"
        const val MRZ: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MRZ}"
        const val PHOTO: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val RESTRICTIONS: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESTRICTIONS}"
        const val SERIAL_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIAL_NUMBER}"
        const val SIGNATURE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
    }

    /**
     * Within this class DOCUMENT_TYPE feeds only getRequiredDocumentType, while
     * DOCUMENT_NORMALIZED_TYPE only prefixes NormalizedFieldNames, so changing one leaves the
     * other's use untouched.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "EuropeanDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseFront"
    }

    /**
     * Safe-call pattern: when the Address lookup returns null, the let block is skipped and the
     * property is null; otherwise a new TextFieldWrapper wraps the found field. Every other ?.let
     * property in this class follows the same rule.
     */
    val address: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ADDRESS)
        ?.let {
            TextFieldWrapper(it)
        }
    val administrativeNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ADMINISTRATIVE_NUMBER)
        ?.let {
            TextFieldWrapper(it)
        }
    val barcode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)
        ?.let {
            TextFieldWrapper(it)
        }
    /**
     * This uses a plain let, not ?.let, so the lookup result goes to the factory as both arguments
     * even when it is null. Whether birthDate ends up null is therefore decided by
     * createTextFieldWrapper, not by this call site.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val birthplace: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTHPLACE)
        ?.let {
            TextFieldWrapper(it)
        }
    val citizenship: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CITIZENSHIP)
        ?.let {
            TextFieldWrapper(it)
        }
    val country: TextFieldWrapper? = document.fieldByTypeName(FieldNames.COUNTRY)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)
        ?.let {
            TextFieldWrapper(it)
        }
    val givenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val issueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUE_DATE)
        ?.let {
            TextFieldWrapper(it)
        }
    val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)
        ?.let {
            TextFieldWrapper(it)
        }
    val licenseCategories: TextFieldWrapper? = document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES)
        ?.let {
            TextFieldWrapper(it)
        }
    val mrz: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MRZ)
        ?.let {
            TextFieldWrapper(it)
        }
    /**
     * Photo is typed FieldWrapper rather than TextFieldWrapper and goes through
     * FieldWrapperFactory, which again receives the raw nullable lookup result for both
     * parameters.
     */
    val photo: FieldWrapper? = document.fieldByTypeName(FieldNames.PHOTO)
        .let {
            FieldWrapperFactory.createFieldWrapper(it, it)
        }
    val restrictions: TextFieldWrapper? = document.fieldByTypeName(FieldNames.RESTRICTIONS)
        ?.let {
            TextFieldWrapper(it)
        }
    val serialNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)
        ?.let {
            TextFieldWrapper(it)
        }
    /**
     * Signature follows the same factory path as photo, so a missing Signature field reaches
     * FieldWrapperFactory as null.
     */
    val signature: FieldWrapper? = document.fieldByTypeName(FieldNames.SIGNATURE)
        .let {
            FieldWrapperFactory.createFieldWrapper(it, it)
        }
    val surname: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SURNAME)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    /**
     * This property is non-null because the childByDocumentType result is asserted with !!. A
     * document lacking a "Metadata" child makes the constructor throw NullPointerException instead
     * of yielding an instance.
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)
}
