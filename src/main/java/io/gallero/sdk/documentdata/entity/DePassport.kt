/*
 * Wraps a DePassport generic document and exposes the passport's fields as properties, each
 * resolved once by type name when the wrapper is constructed. Most fields pass through
 * createTextFieldWrapper. Photo and Signature pass through createFieldWrapper, and the maiden name
 * becomes a TextFieldWrapper only if present. Two child documents, MRZ and Metadata, are required
 * and wrapped in their own classes. The nested constant objects list the same field names, once
 * plain and once prefixed with DePassport and a dot.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper
import io.gallero.sdk.documentdata.entity.FieldWrapperFactory.createFieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * The lookup result is handed to the factory twice, as both arguments, with no null check
     * here.
     */
    val birthDate = document.fieldByTypeName("BirthDate").let { createTextFieldWrapper(it, it) }
    val birthplace = document.fieldByTypeName("Birthplace").let { createTextFieldWrapper(it, it) }
    val countryCode = document.fieldByTypeName("CountryCode").let { createTextFieldWrapper(it, it) }
    val expiryDate = document.fieldByTypeName("ExpiryDate").let { createTextFieldWrapper(it, it) }
    val gender = document.fieldByTypeName("Gender").let { createTextFieldWrapper(it, it) }
    val givenNames = document.fieldByTypeName("GivenNames").let { createTextFieldWrapper(it, it) }
    val id = document.fieldByTypeName("ID").let { createTextFieldWrapper(it, it) }
    val issueDate = document.fieldByTypeName("IssueDate").let { createTextFieldWrapper(it, it) }
    val issuingAuthority = document.fieldByTypeName("IssuingAuthority").let { createTextFieldWrapper(it, it) }
    /**
     * The safe call leaves maidenName null when the field is absent instead of passing null to a
     * factory.
     */
    val maidenName = document.fieldByTypeName("MaidenName")?.let(::TextFieldWrapper)
    val nationality = document.fieldByTypeName("Nationality").let { createTextFieldWrapper(it, it) }
    val passportType = document.fieldByTypeName("PassportType").let { createTextFieldWrapper(it, it) }
    val photo = document.fieldByTypeName("Photo").let { createFieldWrapper(it, it) }
    val rawMRZ = document.fieldByTypeName("RawMRZ").let { createTextFieldWrapper(it, it) }
    val signature = document.fieldByTypeName("Signature").let { createFieldWrapper(it, it) }
    val surname = document.fieldByTypeName("Surname").let { createTextFieldWrapper(it, it) }

    /**
     * Construction fails with NullPointerException if the MRZ child is missing. Metadata below is
     * then never looked up, since properties initialize in declaration order.
     */
    val mrz = document.childByDocumentType("MRZ")!!.let(::MRZ)
    val metadata = document.childByDocumentType("Metadata")!!.let(::Metadata)

    override fun getRequiredDocumentType(): String = "DePassport"

    /**
     * DOCUMENT_NORMALIZED_TYPE and DOCUMENT_TYPE hold the same value, and getRequiredDocumentType
     * returns that value too.
     */
    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DePassport"
        const val DOCUMENT_TYPE = "DePassport"
    }

    /**
     * There is one key for each field property above, matching the literal used in its lookup.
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
     * Each normalized name is DOCUMENT_TYPE, a dot and the plain name, so SURNAME gives
     * DePassport.Surname.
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
