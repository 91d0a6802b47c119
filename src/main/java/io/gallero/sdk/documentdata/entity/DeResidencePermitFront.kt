/*
 * Wraps a GenericDocument of type DeResidencePermitFront, reading fourteen named fields and one
 * required Metadata child document into properties during construction. Fields are fetched by
 * their plain FieldNames entry. Text fields are either wrapped directly in TextFieldWrapper or
 * passed to TextFieldWrapperFactory.createTextFieldWrapper. Photo and Signature go through
 * FieldWrapperFactory.createFieldWrapper and are typed as FieldWrapper rather than
 * TextFieldWrapper. Unlike the back side, there is no MRZ or parsed-address child, so only
 * Metadata must be present.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper
import io.gallero.sdk.documentdata.entity.FieldWrapperFactory.createFieldWrapper
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * German residence permit front side.
 */
class DeResidencePermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Both constants hold the same string, so normalized names carry the prefix
     * "DeResidencePermitFront".
     */
    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Plain type names looked up in init. Several match names on the back side (BirthDate, Gender,
     * Nationality, Remarks), so only the normalized names tell the two sides apart.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val REMARKS = "Remarks"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val TITLE_TYPE = "TitleType"
        const val VALID_FROM = "ValidFrom"
    }

    /**
     * For example, ID becomes "DeResidencePermitFront.ID", while the back side's Remarks becomes
     * "DeResidencePermitBack.Remarks".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CARD_ACCESS_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_ACCESS_NUMBER}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val TITLE_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE_TYPE}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
    }

    /**
     * Returns DOCUMENT_TYPE to GenericDocumentWrapper as the document type this wrapper requires.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Birth date.
     */
    val birthDate: TextFieldWrapper?

    /**
     * Card access number.
     */
    val cardAccessNumber: TextFieldWrapper?

    /**
     * Expiry date.
     */
    val expiryDate: TextFieldWrapper?

    /**
     * Gender.
     */
    val gender: TextFieldWrapper?

    /**
     * Given names.
     */
    val givenNames: TextFieldWrapper?

    /**
     * ID.
     */
    val id: TextFieldWrapper?

    /**
     * Nationality.
     */
    val nationality: TextFieldWrapper?

    /**
     * Photo.
     */
    val photo: FieldWrapper?

    /**
     * Place of issue.
     */
    val placeOfIssue: TextFieldWrapper?

    /**
     * Remarks.
     */
    val remarks: TextFieldWrapper?

    /**
     * Signature.
     */
    val signature: FieldWrapper?

    /**
     * Surname.
     */
    val surname: TextFieldWrapper?

    /**
     * Title type.
     */
    val titleType: TextFieldWrapper?

    /**
     * Valid from.
     */
    val validFrom: TextFieldWrapper?

    /**
     * Metadata.
     */
    val metadata: Metadata

    /**
     * Every property is declared without an initializer and gets exactly one assignment here; the
     * field properties may end up null, but metadata may not.
     */
    init {
        // One variable is reused for every lookup, so each wrapper is built from it before the
        // next lookup overwrites it.
        var field: Field?

        field = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        // Wrapped directly, so a missing BirthDate field leaves birthDate null instead of going
        // through the factory.
        this.birthDate = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)
        this.cardAccessNumber = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        this.expiryDate = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.GENDER)
        this.gender = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        this.givenNames = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.ID)
        this.id = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.NATIONALITY)
        this.nationality = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.PHOTO)
        // Photo is read as a generic FieldWrapper, not a text field, through a separate factory
        // that receives the same lookup result twice.
        this.photo = createFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)
        this.placeOfIssue = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.REMARKS)
        this.remarks = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.SIGNATURE)
        // Signature is handled like Photo, as a FieldWrapper.
        this.signature = createFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.SURNAME)
        this.surname = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.TITLE_TYPE)
        this.titleType = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.VALID_FROM)
        this.validFrom = field?.let { TextFieldWrapper(it) }

        // The !! makes a missing Metadata child throw NullPointerException, aborting construction
        // of the whole wrapper.
        val metadataDocument = document.childByDocumentType("Metadata")!!
        this.metadata = Metadata(metadataDocument)
    }
}
