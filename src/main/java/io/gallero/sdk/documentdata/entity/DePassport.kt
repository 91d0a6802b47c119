package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Typed view over a recognized German passport; all fields and child documents are resolved
 * eagerly in the constructor.
 */
class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {
    val birthDate = fieldByTypeName(document, "BirthDate").let { createTextFieldWrapper(it, it) }
    val birthplace = fieldByTypeName(document, "Birthplace").let { createTextFieldWrapper(it, it) }
    val countryCode = fieldByTypeName(document, "CountryCode").let { createTextFieldWrapper(it, it) }
    val expiryDate = fieldByTypeName(document, "ExpiryDate").let { createTextFieldWrapper(it, it) }
    val gender = fieldByTypeName(document, "Gender").let { createTextFieldWrapper(it, it) }
    val givenNames = fieldByTypeName(document, "GivenNames").let { createTextFieldWrapper(it, it) }
    val id = fieldByTypeName(document, "ID").let { createTextFieldWrapper(it, it) }
    val issueDate = fieldByTypeName(document, "IssueDate").let { createTextFieldWrapper(it, it) }
    val issuingAuthority = fieldByTypeName(document, "IssuingAuthority").let { createTextFieldWrapper(it, it) }
    /**
     * MaidenName stays null when the field is absent; every other text field goes through
     * createTextFieldWrapper with the lookup result.
     */
    val maidenName = fieldByTypeName(document, "MaidenName")?.let(::TextFieldWrapper)
    val nationality = fieldByTypeName(document, "Nationality").let { createTextFieldWrapper(it, it) }
    val passportType = fieldByTypeName(document, "PassportType").let { createTextFieldWrapper(it, it) }
    /**
     * Photo and Signature are wrapped with createFieldWrapper, so they carry no text-field
     * wrapper.
     */
    val photo = fieldByTypeName(document, "Photo").let { createFieldWrapper(it, it) }
    val rawMRZ = fieldByTypeName(document, "RawMRZ").let { createTextFieldWrapper(it, it) }
    val signature = fieldByTypeName(document, "Signature").let { createFieldWrapper(it, it) }
    val surname = fieldByTypeName(document, "Surname").let { createTextFieldWrapper(it, it) }

    /**
     * Both child lookups use `!!`, so a passport document without an MRZ or Metadata child makes
     * construction throw a NullPointerException.
     */
    val mrz = childByDocumentType(document, "MRZ")!!.let(::MRZ)
    val metadata = childByDocumentType(document, "Metadata")!!.let(::Metadata)

    /**
     * The type string this wrapper expects; it equals DOCUMENT_TYPE below.
     */
    override val requiredDocumentType: String
        get() = "DePassport"

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DePassport"
        const val DOCUMENT_TYPE = "DePassport"
    }

    /**
     * Raw field type names as used in the fieldByTypeName calls above; the property and constant
     * lists must name the same fields.
     */
    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val COUNTRY_CODE = "CountryCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PASSPORT_TYPE = "PassportType"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Prefixed form: document type, a dot, then the raw name, e.g. "DePassport" + "." + "RawMRZ"
     * gives "DePassport.RawMRZ".
     */
    object NormalizedFieldNames {
        const val BIRTHPLACE = "DePassport.Birthplace"
        const val BIRTH_DATE = "DePassport.BirthDate"
        const val COUNTRY_CODE = "DePassport.CountryCode"
        const val EXPIRY_DATE = "DePassport.ExpiryDate"
        const val GENDER = "DePassport.Gender"
        const val GIVEN_NAMES = "DePassport.GivenNames"
        const val ID = "DePassport.ID"
        const val ISSUE_DATE = "DePassport.IssueDate"
        const val ISSUING_AUTHORITY = "DePassport.IssuingAuthority"
        const val MAIDEN_NAME = "DePassport.MaidenName"
        const val NATIONALITY = "DePassport.Nationality"
        const val PASSPORT_TYPE = "DePassport.PassportType"
        const val PHOTO = "DePassport.Photo"
        const val RAW_MRZ = "DePassport.RawMRZ"
        const val SIGNATURE = "DePassport.Signature"
        const val SURNAME = "DePassport.Surname"
    }
}
