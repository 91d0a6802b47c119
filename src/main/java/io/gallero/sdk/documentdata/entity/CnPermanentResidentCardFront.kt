/*
 * Wraps a GenericDocument of type CnPermanentResidentCardFront in typed properties. Every field
 * except issuingAuthority is required: the constructor reads each one by its short name and uses
 * !!, so a missing field throws NullPointerException. A missing IssuingAuthority just leaves null.
 * Only a Metadata child is read; unlike the entry and exit permit classes, there is no MRZ
 * property.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnPermanentResidentCardFront : GenericDocumentWrapper {
    val birthDate: TextFieldWrapper
    val gender: TextFieldWrapper
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    /**
     * The one optional field; it is null when the document has no IssuingAuthority field.
     */
    val issuingAuthority: TextFieldWrapper?
    val nationality: TextFieldWrapper
    /**
     * Wrapped as FieldWrapper, not TextFieldWrapper.
     */
    val photo: FieldWrapper
    val validFrom: TextFieldWrapper
    val validUntil: TextFieldWrapper

    val metadata: Metadata

    /**
     * Required fields fail fast in declaration order; issuingAuthority uses ?.let, so its absence
     * is not an error.
     */
    constructor(document: GenericDocument) : super(document) {
        birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let { TextFieldWrapper(it) }
        gender = document.fieldByTypeName(FieldNames.GENDER)!!.let { TextFieldWrapper(it) }
        givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(it) }
        id = document.fieldByTypeName(FieldNames.ID)!!.let { TextFieldWrapper(it) }
        issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
        nationality = document.fieldByTypeName(FieldNames.NATIONALITY)!!.let { TextFieldWrapper(it) }
        photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let { FieldWrapper(it) }
        validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)!!.let { TextFieldWrapper(it) }
        validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)!!.let { TextFieldWrapper(it) }

        // Metadata is the only child document here, and it is required.
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns the normalized type string, equal to DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

    companion object {
        const val DOCUMENT_TYPE = "CnPermanentResidentCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnPermanentResidentCardFront"
    }

    object NormalizedFieldNames {
        /**
         * Keys take the form "CnPermanentResidentCardFront.BirthDate".
         */
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    /**
     * Short names used by the constructor's lookups; changing one changes which field is found and
     * also the matching normalized key.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }
}
