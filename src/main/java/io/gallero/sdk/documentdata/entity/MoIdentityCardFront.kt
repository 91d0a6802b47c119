/*
 * Wraps a GenericDocument of type MoIdentityCardFront and exposes its fields as typed, non-null
 * properties. Each property is resolved once, in declaration order, while the object is built. The
 * field is looked up by its short name from FieldNames, forced non-null with !!, and wrapped as
 * text or as a plain field. If any of these fields or the Metadata child is missing, the
 * constructor throws NullPointerException, so an instance that exists holds all of them.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class MoIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Short field names as stored in the document; these are the keys passed to fieldByTypeName
     * below.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val VALIDATION_PHOTO = "ValidationPhoto"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each key is the normalized type, a dot, and the short name; for example BIRTH_DATE becomes
     * "MoIdentityCardFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val VALIDATION_PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALIDATION_PHOTO}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    /**
     * Both constants hold the same string here, so the normalized prefix equals the raw type name.
     */
    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardFront"
    }

    /**
     * Returns only a compile-time constant, so the result does not depend on any property of this
     * class having been initialized.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    // Birth date.
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let {
        // The !! above has already thrown if the field is absent, so the factory receives the same
        // non-null field twice and just wraps it as text.
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Gender.
    val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Given names.
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // ID.
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Photo.
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO)!!.let {
        // Photo, signature and validation photo are wrapped as plain FieldWrapper rather than
        // text, through the matching factory.
        FieldWrapperFactory.createFieldWrapper(it, it)
    }

    // Signature.
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE)!!.let {
        FieldWrapperFactory.createFieldWrapper(it, it)
    }

    // Surname.
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Valid from date.
    val validFrom: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_FROM)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Validation photo.
    val validationPhoto: FieldWrapper = document.fieldByTypeName(FieldNames.VALIDATION_PHOTO)!!.let {
        FieldWrapperFactory.createFieldWrapper(it, it)
    }

    // Valid until date.
    val validUntil: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_UNTIL)!!.let {
        TextFieldWrapperFactory.createTextFieldWrapper(it, it)
    }

    // Metadata child document for this document.
    val metadata: Metadata = document.childByDocumentType("Metadata")!!.let {
        // The Metadata child is required too: a document without one makes construction fail with
        // NullPointerException.
        Metadata(it) }

}
