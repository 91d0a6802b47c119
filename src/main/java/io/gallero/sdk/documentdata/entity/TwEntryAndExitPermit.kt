/*
 * Wraps a GenericDocument of type TwEntryAndExitPermit and exposes its fields and child documents
 * as properties, resolved once, in declaration order, during construction. Birth date, expiry
 * date, gender, ID, issue date, personal number and photo are required, as are the MRZ and
 * Metadata children. These are forced with !!, so if one is absent a NullPointerException is
 * thrown and no instance is created. The other fields use a safe call and are null when absent.
 * Barcodes, entry and exit inspection, photo and raw MRZ are kept as plain FieldWrapper, and the
 * rest as TextFieldWrapper.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Taiwan entry and exit permit.
 */
@Suppress("unused")
class TwEntryAndExitPermit(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * FieldNames.DOCUMENT_TYPE ("DocumentType") names a field and is distinct from the companion's
     * DOCUMENT_TYPE; unqualified uses in the class body resolve to the companion constant.
     */
    object FieldNames {
        const val BARCODE_LEFT = "BarcodeLeft"
        const val BARCODE_RIGHT = "BarcodeRight"
        const val BIRTH_DATE = "BirthDate"
        const val COUNTRY_CODE = "CountryCode"
        const val COUNTRY_OF_RESIDENCY = "CountryOfResidency"
        const val DOCUMENT_TYPE = "DocumentType"
        const val ENTRY_INSPECTION = "EntryInspection"
        const val EXIT_INSPECTION = "ExitInspection"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val PASSPORT_NUMBER = "PassportNumber"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    /**
     * Each key is the normalized type, a dot and the short name, so
     * NormalizedFieldNames.DOCUMENT_TYPE is "TwEntryAndExitPermit.DocumentType"; qualifying
     * FieldNames keeps it from referring to this object's own DOCUMENT_TYPE.
     */
    object NormalizedFieldNames {
        const val BARCODE_LEFT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_LEFT}"
        const val BARCODE_RIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_RIGHT}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.COUNTRY_CODE}"
        const val COUNTRY_OF_RESIDENCY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.COUNTRY_OF_RESIDENCY}"
        const val DOCUMENT_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_TYPE}"
        const val ENTRY_INSPECTION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ENTRY_INSPECTION}"
        const val EXIT_INSPECTION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXIT_INSPECTION}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val PASSPORT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PASSPORT_NUMBER}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
    }

    companion object {
        const val DOCUMENT_TYPE = "TwEntryAndExitPermit"
        const val DOCUMENT_NORMALIZED_TYPE = "TwEntryAndExitPermit"
    }

    /**
     * Resolves to the companion's "TwEntryAndExitPermit", not the field-name constant
     * "DocumentType".
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Optional, so barcodeLeft is FieldWrapper? and null when the field is absent; barcodeRight
     * works the same way.
     */
    val barcodeLeft = document.fieldByTypeName(FieldNames.BARCODE_LEFT)?.let { FieldWrapper(it) }

    val barcodeRight = document.fieldByTypeName(FieldNames.BARCODE_RIGHT)?.let { FieldWrapper(it) }

    // Birth date.
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let {
        // Required: the !! has already thrown on absence, so the factory gets the same non-null
        // field twice and the inferred property type is non-null TextFieldWrapper.
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Country code.
    val countryCode = document.fieldByTypeName(FieldNames.COUNTRY_CODE)?.let { TextFieldWrapper(it) }

    // Country of residency.
    val countryOfResidency = document.fieldByTypeName(FieldNames.COUNTRY_OF_RESIDENCY)?.let { TextFieldWrapper(it) }

    // Document type.
    val documentType = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)?.let { TextFieldWrapper(it) }

    /**
     * The entry and exit inspection fields are optional and kept as plain FieldWrapper, not text.
     */
    val entryInspection = document.fieldByTypeName(FieldNames.ENTRY_INSPECTION)?.let { FieldWrapper(it) }

    val exitInspection = document.fieldByTypeName(FieldNames.EXIT_INSPECTION)?.let { FieldWrapper(it) }

    // Expiry date.
    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Gender.
    val gender = document.fieldByTypeName(FieldNames.GENDER)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Given names.
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }

    // ID.
    val id = document.fieldByTypeName(FieldNames.ID)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Issue date.
    val issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Passport number.
    val passportNumber = document.fieldByTypeName(FieldNames.PASSPORT_NUMBER)?.let { TextFieldWrapper(it) }

    // Personal number.
    val personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!.let {
        // Personal number is required while passport number is optional, so a permit that lacks a
        // personal number fails to construct.
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Photo.
    val photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let {
        // Photo is required and, like the barcodes, wrapped as a plain field.
        FieldWrapperFactory.createFieldWrapper(it, it)
    }

    /**
     * The raw MRZ is held as a plain, optional FieldWrapper, separate from the required MRZ child
     * document below.
     */
    val rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }

    // Remarks.
    val remarks = document.fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }

    // MRZ child document for this document.
    val mrz = document.childByDocumentType("MRZ")!!.let {
        // MRZ is a required child document, and a missing one throws during construction only
        // after all the field properties above have been resolved.
        MRZ(it)
    }

    // Metadata child document for this document.
    val metadata = document.childByDocumentType("Metadata")!!.let {
        // Metadata is resolved last, so it is reached only if every earlier required lookup
        // succeeded.
        Metadata(it)
    }
}
