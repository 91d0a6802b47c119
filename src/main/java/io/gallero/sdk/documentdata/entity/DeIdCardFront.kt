/*
 * Wraps a DeIdCardFront generic document and exposes its front-side fields as properties, each
 * resolved once by type name at construction. Text fields use createTextFieldWrapper, Photo and
 * Signature use createFieldWrapper, and the maiden name is wrapped only when present. Metadata is
 * the only child document read. The constant objects repeat the lookup names in plain and
 * type-prefixed form.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper
import io.gallero.sdk.documentdata.entity.FieldWrapperFactory.createFieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    val birthDate = document.fieldByTypeName("BirthDate").let { createTextFieldWrapper(it, it) }
    val birthplace = document.fieldByTypeName("Birthplace").let { createTextFieldWrapper(it, it) }
    val cardAccessNumber = document.fieldByTypeName("CardAccessNumber").let { createTextFieldWrapper(it, it) }
    val expiryDate = document.fieldByTypeName("ExpiryDate").let { createTextFieldWrapper(it, it) }
    val givenNames = document.fieldByTypeName("GivenNames").let { createTextFieldWrapper(it, it) }
    val id = document.fieldByTypeName("ID").let { createTextFieldWrapper(it, it) }
    /**
     * Null when the MaidenName lookup returns null. Every other field lookup result goes to a
     * factory unchanged.
     */
    val maidenName = document.fieldByTypeName("MaidenName")?.let(::TextFieldWrapper)
    val nationality = document.fieldByTypeName("Nationality").let { createTextFieldWrapper(it, it) }
    /**
     * Photo goes to createFieldWrapper rather than the text factory, again with the lookup result
     * passed as both arguments.
     */
    val photo = document.fieldByTypeName("Photo").let { createFieldWrapper(it, it) }
    val series = document.fieldByTypeName("Series").let { createTextFieldWrapper(it, it) }
    val signature = document.fieldByTypeName("Signature").let { createFieldWrapper(it, it) }
    val surname = document.fieldByTypeName("Surname").let { createTextFieldWrapper(it, it) }
    /**
     * Throws NullPointerException during construction if no Metadata child exists, so an instance
     * is never created without one.
     */
    val metadata = document.childByDocumentType("Metadata")!!.let(::Metadata)

    /**
     * Returns the same string as DOCUMENT_TYPE, which is also the prefix used in
     * NormalizedFieldNames.
     */
    override fun getRequiredDocumentType(): String = "DeIdCardFront"

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardFront"
        const val DOCUMENT_TYPE = "DeIdCardFront"
    }

    /**
     * These keys repeat the literals passed to fieldByTypeName above, so renaming a field means
     * changing both places.
     */
    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val SERIES = "Series"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    object NormalizedFieldNames {
        const val BIRTHPLACE = "DeIdCardFront.Birthplace"
        const val BIRTH_DATE = "DeIdCardFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "DeIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeIdCardFront.ExpiryDate"
        const val GIVEN_NAMES = "DeIdCardFront.GivenNames"
        const val ID = "DeIdCardFront.ID"
        const val MAIDEN_NAME = "DeIdCardFront.MaidenName"
        const val NATIONALITY = "DeIdCardFront.Nationality"
        const val PHOTO = "DeIdCardFront.Photo"
        const val SERIES = "DeIdCardFront.Series"
        const val SIGNATURE = "DeIdCardFront.Signature"
        const val SURNAME = "DeIdCardFront.Surname"
    }
}
